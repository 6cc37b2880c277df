/*
 * Converts network access-mode records into app objects and works out a Role from the numeric id.
 * The list helper builds one AccessMode per network item.
 */
package com.qualavia.em.data.model.user

import androidx.annotation.Keep
import com.qualavia.libraries.network.models.user.AccessModelNetworkModel

@Keep
class AccessMode() {

    var id: Int? = null

    var name: String? = null

    var current = false

    var role: Role? = null

    constructor(networkAccessMode: AccessModelNetworkModel) : this() {
        id = networkAccessMode.id

        name = networkAccessMode.name

        current = networkAccessMode.current ?: false

        // The role comes from the id alone, not the name: for example id 2 gives CONTRACTOR, and
        // id 4 or a null id gives null.
        role = when (networkAccessMode.id) {

            1 -> Role.HIRING_CLIENT
            2 -> Role.CONTRACTOR
            3 -> Role.TRAINER
            else -> null

        }
    }

    companion object {

        @JvmStatic
        fun toAccessModes(networkAccessModelNetworks: List<AccessModelNetworkModel>?): List<AccessMode>? {
            val accessModes = ArrayList<AccessMode>()

            networkAccessModelNetworks?.forEach { accessModes.add(AccessMode(it)) }

            return accessModes
        }
    }
}
