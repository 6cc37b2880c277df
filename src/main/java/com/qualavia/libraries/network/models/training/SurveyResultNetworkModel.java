package com.qualavia.libraries.network.models.training;

import Z5.a_2;

import a5.b_2;

import androidx.annotation.Keep;

import com.google.android.gms.internal.measurement.B1_2;

/**
 * status is null when unset. PENDING is a constant of its own, not the default.
 */
@Keep
public final class SurveyResultNetworkModel {

    @b_2("completion_message")
    private String completionMessage;

    private Integer id;

    private StatusEnum status;

    private String title;

    public final String getCompletionMessage() {
        return this.completionMessage;
    }

    public final Integer getId() {
        return this.id;
    }

    public final StatusEnum getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setCompletionMessage(String completionMessage) {
        this.completionMessage = completionMessage;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setStatus(StatusEnum status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Keep
    public enum StatusEnum {
        @b_2("pending")
        PENDING,
        @b_2("failed")
        FAILED,
        @b_2("passed")
        PASSED;

        /**
         * Created once at enum initialization, so every getEntries call returns the same object in
         * declaration order.
         */
        private static final a_2 $ENTRIES = B1_2.d(values());

        public static a_2 getEntries() {
            return $ENTRIES;
        }

    }
}
