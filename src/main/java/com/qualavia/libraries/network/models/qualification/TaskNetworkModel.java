/*
 * Holds one task record as Gson reads it from JSON. @SerializedName maps the snake_case keys onto
 * fields, and the other fields match keys by their own names. Status strings become enum constants
 * through the annotation on each constant. Every field is a reference type, so a key missing from
 * the payload leaves its field null. The getters and setters only read and write fields, and the
 * two dates stay as the raw strings sent.
 */
package com.qualavia.libraries.network.models.qualification;

import kotlin.enums.EnumEntries;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

@Keep
public final class TaskNetworkModel {

    /**
     * Boxed, so unboxing it when "compliance_percentage" was absent or null throws
     * NullPointerException.
     */
    @SerializedName("compliance_percentage")
    private Integer compliancePercentage;

    @SerializedName("compliance_status")
    private ComplianceStatus complianceStatus;

    @SerializedName("date_begin")
    private String dateBegin;

    @SerializedName("date_end")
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

    /**
     * Gson maps each listed string to its constant and yields null for a string not listed here,
     * so an unknown server value surfaces as a null compliance status rather than an error.
     */
    @Keep
    public enum ComplianceStatus {
        @SerializedName("compliant")
        COMPLIANT,
        @SerializedName("exception_compliant")
        EXCEPTION_COMPLIANT,
        @SerializedName("expiring_compliant")
        EXPIRING_COMPLIANT,
        @SerializedName("not_compliant")
        NOT_COMPLIANT;

        /**
         * Built once from values() in declaration order, so getEntries() hands back the same list
         * each call instead of cloning the array.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

    }

    @Keep
    public enum Status {
        @SerializedName("draft")
        DRAFT,
        @SerializedName("published")
        PUBLISHED,
        @SerializedName("locked")
        LOCKED;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }
}
