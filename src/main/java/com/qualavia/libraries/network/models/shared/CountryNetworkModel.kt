/*
 * Describes one country received from the network, with its names keyed by language.
 */
package com.qualavia.libraries.network.models.shared

import androidx.annotation.Keep

import com.qualavia.libraries.network.models.user.LanguageNetworkEnum

import java.util.HashMap

@Keep
data class CountryNetworkModel(
    val id: Int? = null,
    val name: HashMap<LanguageNetworkEnum, String>? = null,
    val priority: Int? = null,
    val iso2: String? = null
)
