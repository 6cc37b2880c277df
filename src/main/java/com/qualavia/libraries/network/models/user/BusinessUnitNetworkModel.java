package com.qualavia.libraries.network.models.user;

import Z5.a_2;

import a5.b_2;

import androidx.annotation.Keep;

import com.google.android.gms.internal.measurement.B1_2;

import java.util.List;

/**
 * Boxed fields and lists stay null until set. Treat a null status, id or list as an absent value.
 */
@Keep
public final class BusinessUnitNetworkModel {
    @b_2("access_modes")
    private List<AccessModelNetworkModel> accessModes;
    private Integer id;
    @b_2("is_client_corporation")
    private Boolean isClientCorporation;
    private String name;
    @b_2("resolved_path")
    private String resolvedPath;
    @b_2("specific_qualifications")
    private List<SpecificQualificationNetworkModel> specificQualifications;
    private StatusEnum status;

    /**
     * Kept so the constant names survive shrinking. Declaration order sets each ordinal and the
     * order seen in values() and $ENTRIES.
     */
    @Keep
    public enum StatusEnum {
        @b_2("validated")
        VALIDATED,
        @b_2("conditional")
        CONDITIONAL,
        @b_2("refused")
        REFUSED,
        @b_2("expired")
        EXPIRED,
        @b_2("inactive")
        INACTIVE,
        @b_2("escalation")
        ESCALATION,
        @b_2("unpaid")
        UNPAID,
        @b_2("suspended")
        SUSPENDED,
        @b_2("pending")
        PENDING,
        @b_2("visitor")
        VISITOR;

        private static final a_2 $ENTRIES;

        public static a_2 getEntries() {
            return $ENTRIES;
        }

        static {
            // Built once when the enum class loads, from values() in declaration order.
            $ENTRIES = B1_2.d(values());
        }
    }

    /**
     * Hands back the stored list reference, not a copy, and may be null.
     */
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
     * Returns Boolean, not boolean, so unboxing it in a condition throws when the value was never
     * set.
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
