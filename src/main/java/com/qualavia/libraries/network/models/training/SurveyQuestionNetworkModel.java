/*
 * Holds one survey question as Gson reads it. There are no setters, so Gson fills the fields by
 * reflection. The "type" key maps to QuestionTypeNetworkEnum, and each choice is a ChoiceModel
 * with its own id and text.
 */
package com.qualavia.libraries.network.models.training;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class SurveyQuestionNetworkModel {

    private Integer id;

    /**
     * ArrayList rather than List, so Gson builds an ArrayList; the list is null when
     * "survey_choices" is absent.
     */
    @SerializedName("survey_choices")
    private ArrayList<ChoiceModel> surveyChoices;

    private String text;

    private QuestionTypeNetworkEnum type;

    public final Integer getId() {
        return this.id;
    }

    public final ArrayList<ChoiceModel> getSurveyChoices() {
        return this.surveyChoices;
    }

    public final String getText() {
        return this.text;
    }

    public final QuestionTypeNetworkEnum getType() {
        return this.type;
    }

    /**
     * One answer choice; id and text use their field names as JSON keys and may be null.
     */
    @Keep
    public static final class ChoiceModel {

        private Integer id;

        private String text;

        public final Integer getId() {
            return this.id;
        }

        public final String getText() {
            return this.text;
        }
    }
}
