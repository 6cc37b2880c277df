/*
 * Converts network specific-qualification records into app objects with an app-side status enum.
 * The network constructor copies id and name and maps the status by name. The companion helper
 * converts a whole list the same way.
 */
package com.qualavia.em.data.model.user

import androidx.annotation.Keep
import com.qualavia.libraries.network.models.user.SpecificQualificationNetworkModel

@Keep
class SpecificQualification() {
    @Keep
    enum class StatusEnum {
        /**
         * These constants share their names with the network enum's constants, and the constructor
         * below relies on those names to map one to the other.
         */
        REFUSED, EXPIRED, UNANSWERED, UNASSIGNED, PENDING, QUALIFIED, NOT_APPLICABLE;

        companion object {

        }
    }

    var id: Int? = null

    var name: String? = null

    var status: StatusEnum? = null

    constructor(networkAccessMode: SpecificQualificationNetworkModel) : this() {
        id = networkAccessMode.id

        name = networkAccessMode.name

        // A null network status, or any constant not listed here, gives null.
        status = when (networkAccessMode.status) {

            SpecificQualificationNetworkModel.StatusEnum.UNANSWERED -> StatusEnum.UNANSWERED
            SpecificQualificationNetworkModel.StatusEnum.UNASSIGNED -> StatusEnum.UNASSIGNED
            SpecificQualificationNetworkModel.StatusEnum.REFUSED -> StatusEnum.REFUSED
            SpecificQualificationNetworkModel.StatusEnum.EXPIRED -> StatusEnum.EXPIRED
            SpecificQualificationNetworkModel.StatusEnum.QUALIFIED -> StatusEnum.QUALIFIED
            SpecificQualificationNetworkModel.StatusEnum.NOT_APPLICABLE -> StatusEnum.NOT_APPLICABLE
            SpecificQualificationNetworkModel.StatusEnum.PENDING -> StatusEnum.PENDING
            else -> null

        }
    }

    companion object {

        /**
         * Never returns null: a null input gives an empty list. Otherwise it gives one
         * SpecificQualification per item, in the same order.
         */
        fun toSpecificQualifications(networkAccessModelNetworks: List<SpecificQualificationNetworkModel>?): List<SpecificQualification>? {
            val specificQualification = ArrayList<SpecificQualification>()

            networkAccessModelNetworks?.forEach { specificQualification.add(SpecificQualification(it)) }

            return specificQualification
        }
    }
}
