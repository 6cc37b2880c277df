/*
 * Mutable description of one business unit as read from JSON: identity, name, resolved path,
 * client flag, lists of access modes and specific qualifications, and a status from a fixed set of
 * lowercase strings. Nested models are filled by the same mapping, and every field stays null when
 * its key is missing.
 */
package com.qualavia.libraries.network.models.user;

import kotlin.enums.EnumEntries;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

import java.util.List;

@Keep
public final class BusinessUnitNetworkModel {
    @SerializedName("access_modes")
    private List<AccessModelNetworkModel> accessModes;
    private Integer id;
    @SerializedName("is_client_corporation")
    private Boolean isClientCorporation;
    private String name;
    @SerializedName("resolved_path")
    private String resolvedPath;
    @SerializedName("specific_qualifications")
    private List<SpecificQualificationNetworkModel> specificQualifications;
    /**
     * A status string that matches no constant is read by Gson as null, so null here means either
     * missing or unrecognised.
     */
    private StatusEnum status;

    /**
     * Each constant's wire value is the lowercase string in its SerializedName, not its Java name;
     * renaming a constant leaves parsing unchanged, editing an annotation value does not.
     */
    @Keep
    public enum StatusEnum {
        @SerializedName("validated")
        VALIDATED,
        @SerializedName("conditional")
        CONDITIONAL,
        @SerializedName("refused")
        REFUSED,
        @SerializedName("expired")
        EXPIRED,
        @SerializedName("inactive")
        INACTIVE,
        @SerializedName("escalation")
        ESCALATION,
        @SerializedName("unpaid")
        UNPAID,
        @SerializedName("suspended")
        SUSPENDED,
        @SerializedName("pending")
        PENDING,
        @SerializedName("visitor")
        VISITOR;

        /**
         * Built once in the static initializer from values(), so it lists the constants in
         * declaration order.
         */
        private static final EnumEntries $ENTRIES;

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        static {
            $ENTRIES = EnumEntriesKt.enumEntries(values());
        }
    }

    public final List<AccessModelNetworkModel> getAccessModes() {
        return this.accessModes;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getResolvedPath() {
        return this.resolvedPath;
    }

    public final List<SpecificQualificationNetworkModel> getSpecificQualifications() {
        return this.specificQualifications;
    }

    public final StatusEnum getStatus() {
        return this.status;
    }

    /**
     * The getter keeps the is prefix and the setter drops it; JSON binding goes through the field,
     * so neither accessor name affects the is_client_corporation key.
     */
    public final Boolean isClientCorporation() {
        return this.isClientCorporation;
    }

    public final void setAccessModes(List<AccessModelNetworkModel> accessModes) {
        this.accessModes = accessModes;
    }

    public final void setClientCorporation(Boolean isClientCorporation) {
        this.isClientCorporation = isClientCorporation;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setResolvedPath(String resolvedPath) {
        this.resolvedPath = resolvedPath;
    }

    public final void setSpecificQualifications(List<SpecificQualificationNetworkModel> specificQualifications) {
        this.specificQualifications = specificQualifications;
    }

    public final void setStatus(StatusEnum status) {
        this.status = status;
    }
}
