/*
 * Holds the result of a survey as Gson reads it. "completion_message" maps through
 * @SerializedName, while id, status and title use their field names. The status string becomes a
 * StatusEnum constant.
 */
package com.qualavia.libraries.network.models.training;

import kotlin.enums.EnumEntries;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

@Keep
public final class SurveyResultNetworkModel {

    @SerializedName("completion_message")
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

    /**
     * Gson maps "pending", "failed" and "passed" to these constants. Any other string yields null,
     * so callers should treat null as a distinct case.
     */
    @Keep
    public enum StatusEnum {
        @SerializedName("pending")
        PENDING,
        @SerializedName("failed")
        FAILED,
        @SerializedName("passed")
        PASSED;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

    }
}
