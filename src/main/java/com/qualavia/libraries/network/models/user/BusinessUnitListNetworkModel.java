/*
 * One page of business units from a paged listing: the list plus page number, page count and
 * record count. Snake_case keys are mapped by SerializedName, and page binds under its own name.
 */
package com.qualavia.libraries.network.models.user;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class BusinessUnitListNetworkModel {
    /**
     * Null, not empty, when the payload has no business_units key, so callers must check before
     * iterating.
     */
    @SerializedName("business_units")
    private List<BusinessUnitNetworkModel> businessUnits;
    private Integer page;
    @SerializedName("total_pages")
    private Integer totalPages;
    @SerializedName("total_records")
    private Integer totalRecords;

    public final List<BusinessUnitNetworkModel> getBusinessUnits() {
        return this.businessUnits;
    }

    public final Integer getPage() {
        return this.page;
    }

    public final Integer getTotalPages() {
        return this.totalPages;
    }

    public final Integer getTotalRecords() {
        return this.totalRecords;
    }

    public final void setBusinessUnits(List<BusinessUnitNetworkModel> businessUnits) {
        this.businessUnits = businessUnits;
    }

    public final void setPage(Integer page) {
        this.page = page;
    }

    public final void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public final void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }
}
