/*
 * Converts one page of network business units into app objects, copying the paging counters
 * unchanged and turning each network unit into a BusinessUnit.
 */
package com.qualavia.em.data.model.user

import androidx.annotation.Keep
import com.qualavia.libraries.network.models.user.BusinessUnitListNetworkModel

@Keep
class BusinessUnitsResponse() {

    var page: Int? = null

    var totalPages: Int? = null

    var totalRecords: Int? = null

    var businessUnits: List<BusinessUnit>? = null

    constructor(networkResponse: BusinessUnitListNetworkModel) : this() {
        page = networkResponse.page

        totalPages = networkResponse.totalPages

        totalRecords = networkResponse.totalRecords

        // Unlike BusinessUnit's own lists, this stays null when the network list is null, while an
        // empty network list gives an empty list.
        businessUnits = networkResponse.businessUnits?.let {
            ArrayList<BusinessUnit>().apply {
                networkResponse.businessUnits!!.forEach {
                    this.add(
                        BusinessUnit(it)
                    )
                }
            }
        }
    }
}
