/*
 * Generic base for paged list responses. It holds the items plus "page", "total_pages" and
 * "total_records". Subclasses may override getList and setList to read items from their own key.
 */
package com.qualavia.libraries.network.models.shared;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ListPaginationNetworkModel<T> {

    /**
     * Declared as List<? extends T> so a setter can accept a list of any subtype; the getter then
     * casts it back to List<T>.
     */
    private List<? extends T> list;

    private Integer page;

    @SerializedName("total_pages")
    private Integer totalPages;

    @SerializedName("total_records")
    private Integer totalRecords;

    /**
     * Unchecked cast. Elements are not checked here, so a wrong element type fails only where an
     * element is used.
     */
    public List<T> getList() {
        return (List<T>) this.list;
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

    public void setList(List<? extends T> list) {
        this.list = list;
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
