/*
 * Converts a network business unit into an app model. The network constructor copies the plain
 * fields, maps the status enum one-to-one, and builds its access modes and specific qualifications
 * through those classes' own constructors. Both lists come out non-null even when the network
 * lists are missing. The no-arg constructor leaves every field null.
 */
package com.qualavia.em.data.model.user

import androidx.annotation.Keep
import com.qualavia.libraries.network.models.user.BusinessUnitNetworkModel
import com.qualavia.libraries.network.models.user.BusinessUnitNetworkModel.StatusEnum.*

@Keep
class BusinessUnit() {

    var id: Int? = null

    var name: String? = null

    var status: BusinessUnitStatus? = null

    var isClientCorporation: Boolean? = null

    var resolvedPath: String? = null

    var accessModes: List<AccessMode>? = null

    var specificQualifications: List<SpecificQualification>? = null

    constructor(networkBusinessUnit: BusinessUnitNetworkModel) : this() {
        id = networkBusinessUnit.id

        name = networkBusinessUnit.name

        // Each network status maps to the constant with the same name; a null status or any
        // constant not listed gives null.
        status = when(networkBusinessUnit.status) {

            VALIDATED -> BusinessUnitStatus.VALIDATED
            CONDITIONAL -> BusinessUnitStatus.CONDITIONAL
            REFUSED -> BusinessUnitStatus.REFUSED
            EXPIRED -> BusinessUnitStatus.EXPIRED
            INACTIVE -> BusinessUnitStatus.INACTIVE
            ESCALATION -> BusinessUnitStatus.ESCALATION
            UNPAID -> BusinessUnitStatus.UNPAID
            SUSPENDED -> BusinessUnitStatus.SUSPENDED
            PENDING -> BusinessUnitStatus.PENDING
            VISITOR -> BusinessUnitStatus.VISITOR
            else -> null

        }

        isClientCorporation = networkBusinessUnit.isClientCorporation

        resolvedPath = networkBusinessUnit.resolvedPath

        // Gives an empty list, not null, when the network unit has no access modes.
        accessModes = AccessMode.toAccessModes(networkBusinessUnit.accessModes)

        // Builds one SpecificQualification per network item in order, and an empty list when the
        // network list is null.
        specificQualifications = ArrayList<SpecificQualification>().apply {
            networkBusinessUnit.specificQualifications?.forEach {
                this.add(
                    SpecificQualification(it)
                )
            }
        }
    }
}
