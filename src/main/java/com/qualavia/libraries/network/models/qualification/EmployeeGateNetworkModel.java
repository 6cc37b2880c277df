/*
 * Gson model of an employee's status at one gate: gate and vendor identity, a last-update
 * timestamp kept as a raw string, a free-text message and a status. The status comes as a
 * machine-readable enum of seven states and separately as a display label from the
 * "display_status" key. Enum constants map from lowercase JSON strings through @SerializedName.
 */
package com.qualavia.libraries.network.models.qualification;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public final class EmployeeGateNetworkModel {
    @SerializedName("gate_id")
    private Integer gateId;
    /**
     * Filled from "last_update" and kept as the raw string, not parsed.
     */
    @SerializedName("last_update")
    private String lastUpdatedAt;
    private String message;
    private Status status;
    /**
     * Display text for the status, separate from the status enum.
     */
    @SerializedName("display_status")
    private String statusLabel;
    @SerializedName("vendor_id")
    private Integer vendorId;
    @SerializedName("vendor_name")
    private String vendorName;

    @Keep
    public enum Status {
        @SerializedName("validated")
        VALIDATED,
        @SerializedName("invalidated")
        INVALIDATED,
        @SerializedName("lost")
        LOST,
        @SerializedName("pending")
        PENDING,
        @SerializedName("expired")
        EXPIRED,
        /**
         * Matches the JSON string "to_be_activated".
         */
        @SerializedName("to_be_activated")
        TO_BE_ACTIVATED,
        @SerializedName("inactive")
        INACTIVE;

        /**
         * Entries list built once from values() and shared by all getEntries() calls.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public final Integer getGateId() {
        return this.gateId;
    }

    public final String getLastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Status getStatus() {
        return this.status;
    }

    public final String getStatusLabel() {
        return this.statusLabel;
    }

    public final Integer getVendorId() {
        return this.vendorId;
    }

    public final String getVendorName() {
        return this.vendorName;
    }

    public final void setGateId(Integer gateId) {
        this.gateId = gateId;
    }

    public final void setLastUpdatedAt(String lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setStatus(Status status) {
        this.status = status;
    }

    public final void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

    public final void setVendorId(Integer vendorId) {
        this.vendorId = vendorId;
    }

    public final void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
