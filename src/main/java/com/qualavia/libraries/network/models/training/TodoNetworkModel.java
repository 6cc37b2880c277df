/*
 * Holds one to-do item as Gson reads it: a survey or e-learning task with a status and texts.
 * There are no setters, so only Gson writes these fields, by reflection. Title and due date start
 * as empty strings from the constructor, while the other fields stay null until their keys are
 * read.
 */
package com.qualavia.libraries.network.models.training;

import kotlin.enums.EnumEntries;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

@Keep
public final class TodoNetworkModel {

    /**
     * Final but still written by Gson's reflection when "due_date" is present; otherwise the
     * constructor's empty string remains.
     */
    @SerializedName("due_date")
    private final String dueDate;

    private Integer id;

    private StatusEnum status;

    @SerializedName("sub_text")
    private String subText;

    private String text;

    private final String title;

    private TypeEnum type;

    /**
     * Gson calls this no-arg constructor, so getTitle and getDueDate return empty strings rather
     * than null when the JSON omits those keys.
     */
    public TodoNetworkModel() {
        this.title = "";
        this.dueDate = "";
    }

    public final String getDueDate() {
        return this.dueDate;
    }

    public final Integer getId() {
        return this.id;
    }

    public final StatusEnum getStatus() {
        return this.status;
    }

    public final String getSubText() {
        return this.subText;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTitle() {
        return this.title;
    }

    public final TypeEnum getType() {
        return this.type;
    }

    @Keep
    public enum StatusEnum {
        @SerializedName("pending")
        PENDING,
        @SerializedName("todo")
        TODO,
        /**
         * The server string "ongoing" maps to PROGRESSING, so the constant name differs from the
         * wire value.
         */
        @SerializedName("ongoing")
        PROGRESSING;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

    }

    /**
     * The type key arrives as a server type name such as "UserSurvey"; unlisted names make Gson
     * set type to null.
     */
    @Keep
    public enum TypeEnum {
        @SerializedName("UserSurvey")
        SURVEY,
        @SerializedName("ElearningTrainingAssignation")
        E_LEARNING;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

    }
}
