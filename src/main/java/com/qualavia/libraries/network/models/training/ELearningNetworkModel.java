/*
 * Holds one e-learning item as Gson reads it. Snake_case keys map through @SerializedName, and the
 * rest use field names. Dates and duration stay as strings with no parsing. The status key maps to
 * one of six constants. Any key left out leaves its field null.
 */
package com.qualavia.libraries.network.models.training;

import kotlin.enums.EnumEntries;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

@Keep
public final class ELearningNetworkModel {

    @SerializedName("completion_date")
    private String completionDate;

    /**
     * A String here, unlike the Integer duration in TrainingNetworkModel, so the two cannot be
     * compared without converting one of them.
     */
    private String duration;

    @SerializedName("expiration_date")
    private String expirationDate;

    @SerializedName("expired_on")
    private String expiredOn;

    private Integer id;

    /**
     * Boxed count, null when the key is absent; unboxing to int without a check throws
     * NullPointerException.
     */
    @SerializedName("remaining_attempts")
    private Integer remainingAttempts;

    private Status status;

    private String thumbnail;

    private String title;

    public final String getCompletionDate() {
        return this.completionDate;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getExpirationDate() {
        return this.expirationDate;
    }

    public final String getExpiredOn() {
        return this.expiredOn;
    }

    public final Integer getId() {
        return this.id;
    }

    public final Integer getRemainingAttempts() {
        return this.remainingAttempts;
    }

    public final Status getStatus() {
        return this.status;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setCompletionDate(String completionDate) {
        this.completionDate = completionDate;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public final void setExpiredOn(String expiredOn) {
        this.expiredOn = expiredOn;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setRemainingAttempts(Integer remainingAttempts) {
        this.remainingAttempts = remainingAttempts;
    }

    public final void setStatus(Status status) {
        this.status = status;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final void setTitle(String title) {
        this.title = title;
    }


    /**
     * Six server strings map to constants, "ongoing_failed" included; any other string makes Gson
     * set status to null.
     */
    @Keep
    public enum Status {
        @SerializedName("created")
        CREATED,
        @SerializedName("ongoing")
        ONGOING,
        @SerializedName("ongoing_failed")
        ONGOING_FAILED,
        @SerializedName("succeeded")
        SUCCEEDED,
        @SerializedName("expired")
        EXPIRED,
        @SerializedName("failed")
        FAILED;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }
}
