/*
 * Holds one page of units. data is the same list as items, and totalRecords turns a missing count
 * into 0.
 */
package app.units.model

// One page of a business-unit list as the server cut it.
class BusinessUnitPage(
    val currentPage: Int?,
    val totalCount: Int?,
    val lastPage: Int?,
    val items: MutableList<BusinessUnitItem>
) {
    val data: MutableList<BusinessUnitItem> get() = items
    val totalRecords: Int get() = totalCount ?: 0
}
