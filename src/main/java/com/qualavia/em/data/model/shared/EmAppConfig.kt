/*
 * Builds app settings from the network config. The no-arg constructor leaves every field null. The
 * network constructor always creates version and paging objects, but their fields stay null when
 * the matching network part is absent.
 */
package com.qualavia.em.data.model.shared

import androidx.annotation.Keep
import com.qualavia.libraries.network.models.shared.EmAppConfigNetworkModel

@Keep
class EmAppConfig() {

    var version: EmAppVersion? = null

    var pagingParams: PagingParams? = null

    var contactEmail: String? = null

    var complianceCheck: List<com.qualavia.em.data.model.scan.Compliance>? = null


    constructor(networkAppConfig: EmAppConfigNetworkModel) : this() {
        // Only the Android entry of the versions block is read, and a missing one still gives a
        // non-null EmAppVersion with null min and updateURL.
        version = EmAppVersion(networkAppConfig.versions?.android)

        pagingParams = PagingParams(networkAppConfig.pagingParams)

        contactEmail  = networkAppConfig.contactEmail

        // Stays null when the network list is null; otherwise each item becomes one Compliance,
        // keeping the order.
        complianceCheck = networkAppConfig.complianceCheck?.map { com.qualavia.em.data.model.scan.Compliance(it) }
    }

    @Keep
    class EmAppVersion(model: EmAppConfigNetworkModel.VersionNetworkModel?) {

        var min = model?.min

        var updateURL = model?.updateURL
    }

    @Keep
    class PagingParams(model: EmAppConfigNetworkModel.PagingParamsNetworkModel?) {

        var itemsPerPage = model?.itemsPerPage

        var searchEnableCount = model?.searchEnableCount
    }
}
