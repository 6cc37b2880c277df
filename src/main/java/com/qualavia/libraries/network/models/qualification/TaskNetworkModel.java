package com.qualavia.libraries.network.models.qualification;

import Z5.a_2;

import a5.b_2;

import androidx.annotation.Keep;

import com.google.android.gms.internal.measurement.B1_2;

/**
 * Plain holder with getters and setters only. Nothing here validates, parses or copies the values,
 * so every getter may return null.
 */
@Keep
public final class TaskNetworkModel {

    /**
     * Stored as given, with no 0 to 100 range enforced here. The boxed Integer keeps an absent
     * value distinct from zero.
     */
    @b_2("compliance_percentage")
    private Integer compliancePercentage;

    @b_2("compliance_status")
    private ComplianceStatus complianceStatus;

    /**
     * Kept as raw strings. No parsing is done here, and nothing checks that the begin date comes
     * before the end date.
     */
    @b_2("date_begin")
    private String dateBegin;

    @b_2("date_end")
    private String dateEnd;

    private Integer id;

    private String name;

    private String number;

    private Status status;

    public final Integer getCompliancePercentage() {
        return compliancePercentage;
    }

    public final ComplianceStatus getComplianceStatus() {
        return complianceStatus;
    }

    public final String getDateBegin() {
        return dateBegin;
    }

    public final String getDateEnd() {
        return dateEnd;
    }

    public final Integer getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getNumber() {
        return number;
    }

    public final Status getStatus() {
        return status;
    }

    public final void setCompliancePercentage(Integer compliancePercentage) {
        this.compliancePercentage = compliancePercentage;
    }

    public final void setComplianceStatus(ComplianceStatus complianceStatus) {
        this.complianceStatus = complianceStatus;
    }

    public final void setDateBegin(String dateBegin) {
        this.dateBegin = dateBegin;
    }

    public final void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final void setStatus(Status status) {
        this.status = status;
    }

    @Keep
    public enum ComplianceStatus {
        @b_2("compliant")
        COMPLIANT,
        @b_2("exception_compliant")
        EXCEPTION_COMPLIANT,
        @b_2("expiring_compliant")
        EXPIRING_COMPLIANT,
        @b_2("not_compliant")
        NOT_COMPLIANT;

        /**
         * Built once from values() when the enum is initialized, so getEntries returns the same
         * object on every call, in declaration order. Reordering the constants changes that order
         * and the ordinals.
         */
        private static final a_2 $ENTRIES = B1_2.d(values());

        public static a_2 getEntries() {
            return $ENTRIES;
        }

    }

    @Keep
    public enum Status {
        @b_2("draft")
        DRAFT,
        @b_2("published")
        PUBLISHED,
        @b_2("locked")
        LOCKED;

        private static final a_2 $ENTRIES = B1_2.d(values());

        public static a_2 getEntries() {
            return $ENTRIES;
        }
    }
}
