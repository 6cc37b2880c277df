/*
 * Maps a question's "type" string to one of three constants through @SerializedName. Gson returns
 * null for a type string that is not listed.
 */
package com.qualavia.libraries.network.models.training;

import kotlin.enums.EnumEntries;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

@Keep
public enum QuestionTypeNetworkEnum {
    @SerializedName("SurveyQuestionSingle")
    SINGLE,
    @SerializedName("SurveyQuestionMultiple")
    MULTIPLE,
    @SerializedName("SurveyQuestionText")
    TEXT;

    /**
     * Built once, in declaration order, for getEntries().
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

}
