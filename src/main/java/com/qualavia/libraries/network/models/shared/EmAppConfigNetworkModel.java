/*
 * Holds the app configuration payload as a small tree of nested objects. Gson fills compliance
 * checks, a contact email, paging settings and per-platform version data, each of which may be
 * null if its key is absent. Nested static classes carry paging_params and versions.android, so
 * callers walk getVersions().getAndroid() with a null check at each level.
 */
package com.qualavia.libraries.network.models.shared;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.qualavia.libraries.network.models.qualification.ComplianceNetworkModel;

import java.util.List;

@Keep
public final class EmAppConfigNetworkModel {

    /**
     * Each list element is a ComplianceNetworkModel read from the "compliance_check" array; the
     * list is null, not empty, when the key is missing.
     */
    @SerializedName("compliance_check")
    private List<ComplianceNetworkModel> complianceCheck;

    @SerializedName("contact_email")
    private String contactEmail;

    @SerializedName("paging_params")
    private PagingParamsNetworkModel pagingParams;

    private VersionsNetworkModel versions;

    public final List<ComplianceNetworkModel> getComplianceCheck() {
        return this.complianceCheck;
    }

    public final String getContactEmail() {
        return this.contactEmail;
    }

    public final PagingParamsNetworkModel getPagingParams() {
        return this.pagingParams;
    }

    public final VersionsNetworkModel getVersions() {
        return this.versions;
    }

    public final void setComplianceCheck(List<ComplianceNetworkModel> complianceCheck) {
        this.complianceCheck = complianceCheck;
    }

    public final void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public final void setPagingParams(PagingParamsNetworkModel pagingParams) {
        this.pagingParams = pagingParams;
    }

    public final void setVersions(VersionsNetworkModel versions) {
        this.versions = versions;
    }

    /**
     * Paging settings from "paging_params"; both counts are boxed and null when absent.
     */
    @Keep
    public static final class PagingParamsNetworkModel {

        @SerializedName("items_per_page")
        private Integer itemsPerPage;
        /**
         * The field is named searchEnableCount but reads the "search_enabled_count" key, so
         * renaming the field is safe while changing the annotation is not.
         */
        @SerializedName("search_enabled_count")
        private Integer searchEnableCount;

        public final Integer getItemsPerPage() {
            return this.itemsPerPage;
        }

        public final Integer getSearchEnableCount() {
            return this.searchEnableCount;
        }

        public final void setItemsPerPage(Integer itemsPerPage) {
            this.itemsPerPage = itemsPerPage;
        }

        public final void setSearchEnableCount(Integer searchEnableCount) {
            this.searchEnableCount = searchEnableCount;
        }
    }

    @Keep
    public static final class VersionNetworkModel {

        private String min;

        private String updateURL;

        public final String getMin() {
            return this.min;
        }

        public final String getUpdateURL() {
            return this.updateURL;
        }

        public final void setMin(String min) {
            this.min = min;
        }

        public final void setUpdateURL(String updateURL) {
           this.updateURL = updateURL;
        }
    }

    /**
     * Only the "android" key is read; any other platform entries in the JSON are ignored by Gson.
     */
    @Keep
    public static final class VersionsNetworkModel {

        private VersionNetworkModel android;

        public final VersionNetworkModel getAndroid() {
            return this.android;
        }

        public final void setAndroid(VersionNetworkModel android) {
            this.android = android;
        }
    }
}
