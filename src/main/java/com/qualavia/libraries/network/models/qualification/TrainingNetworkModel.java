/*
 * Describes one training certificate held by a user, filled by Gson from JSON. Keys such as
 * "training_certificate", "given_on", "training_firm" and "training_id" reach fields through
 * @SerializedName. Duration, expiration, name and status use their field names as keys. The dates
 * stay as strings, and any key left out yields a null field.
 */
package com.qualavia.libraries.network.models.qualification;

import kotlin.enums.EnumEntries;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

@Keep
public final class TrainingNetworkModel {

    /**
     * The "training_certificate" key is stored under the name certificateUrl; code and JSON
     * disagree on the name, so search by key when tracing payloads.
     */
    @SerializedName("training_certificate")
    private String certificateUrl;

    /**
     * Boxed Integer, so callers must handle null before doing arithmetic on it.
     */
    private Integer duration;

    private String expiration;

    @SerializedName("given_on")
    private String givenOn;

    private String name;

    private Status status;

    @SerializedName("training_firm")
    private String trainingFirm;

    @SerializedName("training_id")
    private Integer trainingId;

    public final String getCertificateUrl() {
        return this.certificateUrl;
    }

    public final Integer getDuration() {
        return this.duration;
    }

    public final String getExpiration() {
        return this.expiration;
    }

    public final String getGivenOn() {
        return this.givenOn;
    }

    public final String getName() {
        return this.name;
    }

    public final Status getStatus() {
        return this.status;
    }

    public final String getTrainingFirm() {
        return this.trainingFirm;
    }

    public final Integer getTrainingId() {
        return this.trainingId;
    }

    public final void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public final void setDuration(Integer duration) {
        this.duration = duration;
    }

    public final void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public final void setGivenOn(String givenOn) {
        this.givenOn = givenOn;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStatus(Status status) {
        this.status = status;
    }

    public final void setTrainingFirm(String trainingFirm) {
        this.trainingFirm = trainingFirm;
    }

    public final void setTrainingId(Integer trainingId) {
        this.trainingId = trainingId;
    }

    /**
     * Only "expired" and "validated" map to constants; Gson sets status to null for any other
     * string.
     */
    @Keep
    public enum Status {
        @SerializedName("expired")
        EXPIRED,
        @SerializedName("validated")
        VALIDATED;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

    }
}
