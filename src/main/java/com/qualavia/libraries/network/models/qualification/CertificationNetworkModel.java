/*
 * Gson model of a professional certification: name, training firm and id, grant and expiration
 * dates kept as raw strings, a proof file URL, and a status limited to expired or validated. The
 * nested enum maps lowercase JSON strings to its constants through @SerializedName.
 */
package com.qualavia.libraries.network.models.qualification;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public final class CertificationNetworkModel {
    private String expiration;
    private String granted;
    private String name;
    @SerializedName("professional_qualification_proof")
    private String proofFileUrl;
    /**
     * Bound by field name to "status"; a string matching neither serialized name does not map to a
     * constant.
     */
    private Status status;
    @SerializedName("training_firm")
    private String trainingFirm;
    @SerializedName("training_id")
    private Integer trainingId;

    @Keep
    public enum Status {
        @SerializedName("expired")
        EXPIRED,
        @SerializedName("validated")
        VALIDATED;

        /**
         * Built once from values() when the class loads; getEntries() returns this same list on
         * every call.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public final String getExpiration() {
        return this.expiration;
    }

    public final String getGranted() {
        return this.granted;
    }

    public final String getName() {
        return this.name;
    }

    public final String getProofFileUrl() {
        return this.proofFileUrl;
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

    public final void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public final void setGranted(String granted) {
        this.granted = granted;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setProofFileUrl(String proofFileUrl) {
        this.proofFileUrl = proofFileUrl;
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
}
