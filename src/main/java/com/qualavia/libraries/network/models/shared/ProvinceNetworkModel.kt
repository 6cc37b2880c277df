/*
 * Describes one province received from the network, linked to its country through an id.
 */
package com.qualavia.libraries.network.models.shared

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.qualavia.libraries.network.models.user.LanguageNetworkEnum

import java.util.HashMap

/**
 * Gson reads the JSON key country_id into countryId, and every field stays null when its key is
 * absent.
 */
@Keep
data class ProvinceNetworkModel(
    val id: Int? = null,
    val name: HashMap<LanguageNetworkEnum, String>? = null,
    @SerializedName("country_id")
    val countryId: Int? = null,
    val iso2: String? = null
)
