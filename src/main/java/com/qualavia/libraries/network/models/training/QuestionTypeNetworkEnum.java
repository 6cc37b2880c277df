package com.qualavia.libraries.network.models.training;

import Z5.a_2;

import a5.b_2;

import androidx.annotation.Keep;

import com.google.android.gms.internal.measurement.B1_2;

@Keep
public enum QuestionTypeNetworkEnum {
    /**
     * Constant names are shorter than their annotated strings; SINGLE, for example, pairs with
     * SurveyQuestionSingle.
     */
    @b_2("SurveyQuestionSingle")
    SINGLE,
    @b_2("SurveyQuestionMultiple")
    MULTIPLE,
    @b_2("SurveyQuestionText")
    TEXT;

    private static final a_2 $ENTRIES = B1_2.d(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }

}
