package com.qualavia.libraries.network.models.training;

import Z5.a_2;

import a5.b_2;

import androidx.annotation.Keep;

import com.google.android.gms.internal.measurement.B1_2;

@Keep
public final class TodoNetworkModel {

    @b_2("due_date")
    private final String dueDate;

    private Integer id;

    private StatusEnum status;

    @b_2("sub_text")
    private String subText;

    private String text;

    private final String title;

    private TypeEnum type;

    /**
     * The only place this class assigns title and dueDate. They are final with no setters, so
     * through this class they start as empty strings rather than null.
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
        @b_2("pending")
        PENDING,
        @b_2("todo")
        TODO,
        /**
         * PROGRESSING pairs with the string ongoing. Search by that string, not the constant name,
         * when tracing where values come from.
         */
        @b_2("ongoing")
        PROGRESSING;

        private static final a_2 $ENTRIES = B1_2.d(values());

        public static a_2 getEntries() {
            return $ENTRIES;
        }

    }

    @Keep
    public enum TypeEnum {
        /**
         * SURVEY and E_LEARNING differ from their annotated strings, so search by those strings
         * when tracing values.
         */
        @b_2("UserSurvey")
        SURVEY,
        @b_2("ElearningTrainingAssignation")
        E_LEARNING;

        private static final a_2 $ENTRIES = B1_2.d(values());

        public static a_2 getEntries() {
            return $ENTRIES;
        }

    }
}
