/*
 * Copies a TaskNetworkModel into an app-side task record and translates its two network enums, the
 * publication status and the compliance status, into local enums with the same value names. Scalar
 * fields are copied as they are, with no parsing of the dates and no range check on the
 * percentage.
 */
package com.qualavia.em.data.model.scan

import androidx.annotation.Keep
import com.qualavia.libraries.network.models.qualification.TaskNetworkModel

@Keep
class Task {
    var id: Int? = null

    var number: String? = null

    var name: String? = null

    var dateBegin: String? = null

    var dateEnd: String? = null

    var compliancePercentage: Int? = null

    var status: Status? = null

    var complianceStatus: ComplianceStatus? = null

    constructor()

    // Network to model mapper
    constructor(networkMode: TaskNetworkModel) {
        id = networkMode.id

        this.number = networkMode.number
        this.name = networkMode.name
        this.dateBegin = networkMode.dateBegin
        this.dateEnd = networkMode.dateEnd
        this.compliancePercentage = networkMode.compliancePercentage

        // DRAFT, PUBLISHED and LOCKED map one to one, and a null or any other network status gives
        // null.
        this.status = when (networkMode.status) {
            TaskNetworkModel.Status.DRAFT -> Status.DRAFT
            TaskNetworkModel.Status.PUBLISHED -> Status.PUBLISHED
            TaskNetworkModel.Status.LOCKED -> Status.LOCKED
            else -> null
        }

        // Follows the same pattern for the four compliance values, and a missing or unmatched
        // value leaves complianceStatus null whatever status holds.
        this.complianceStatus = when (networkMode.complianceStatus) {
            TaskNetworkModel.ComplianceStatus.COMPLIANT -> ComplianceStatus.COMPLIANT
            TaskNetworkModel.ComplianceStatus.EXCEPTION_COMPLIANT -> ComplianceStatus.EXCEPTION_COMPLIANT
            TaskNetworkModel.ComplianceStatus.EXPIRING_COMPLIANT -> ComplianceStatus.EXPIRING_COMPLIANT
            TaskNetworkModel.ComplianceStatus.NOT_COMPLIANT -> ComplianceStatus.NOT_COMPLIANT
            else -> null
        }
    }

    @Keep
    enum class ComplianceStatus {
        COMPLIANT,
        EXCEPTION_COMPLIANT,
        EXPIRING_COMPLIANT,
        NOT_COMPLIANT;

        companion object
    }

    @Keep
    enum class Status {
        DRAFT,
        PUBLISHED,
        LOCKED;

        companion object
    }
}
