/*
 * Copies an EmployeeGateNetworkModel into an app-side gate record field by field and translates
 * the network status into the local Status enum. The no-argument constructor leaves every field
 * null.
 */
package com.qualavia.em.data.model.scan

import androidx.annotation.Keep
import com.qualavia.libraries.network.models.qualification.EmployeeGateNetworkModel

@Keep
class EmployeeGate {
    var gateId: Int? = null

    /**
     * Kept as the raw string from the network model, with no date parsing done here.
     */
    var lastUpdatedAt: String? = null

    var vendorId: Int? = null

    var vendorName: String? = null

    var message: String? = null

    var statusLabel: String? = null

    var status: Status? = null

    constructor()

    // Network to model mapper
    constructor(networkMode: EmployeeGateNetworkModel) {
        gateId = networkMode.gateId
        lastUpdatedAt = networkMode.lastUpdatedAt
        vendorId = networkMode.vendorId
        vendorName = networkMode.vendorName
        message = networkMode.message
        statusLabel = networkMode.statusLabel
        // Each of the seven listed network statuses maps to the local value of the same name, and
        // the else branch gives null for a null status or any other network value.
        status = when (networkMode.status) {
            EmployeeGateNetworkModel.Status.VALIDATED -> Status.VALIDATED
            EmployeeGateNetworkModel.Status.INVALIDATED -> Status.INVALIDATED
            EmployeeGateNetworkModel.Status.LOST -> Status.LOST
            EmployeeGateNetworkModel.Status.INACTIVE -> Status.INACTIVE
            EmployeeGateNetworkModel.Status.TO_BE_ACTIVATED -> Status.TO_BE_ACTIVATED
            EmployeeGateNetworkModel.Status.EXPIRED -> Status.EXPIRED
            EmployeeGateNetworkModel.Status.PENDING -> Status.PENDING
            else -> null
        }
    }

    @Keep
    enum class Status {
        VALIDATED,
        INVALIDATED,
        LOST,
        TO_BE_ACTIVATED,
        EXPIRED,
        PENDING,
        INACTIVE;

        companion object
    }
}
