/*
 * Converts a network province record into an app model, using -1 for a missing id or countryId and
 * "" for a missing iso2.
 */
package com.qualavia.em.data.model.shared

import app.mapping.LanguageMapper
import androidx.annotation.Keep
import com.qualavia.em.data.model.user.Language
import com.qualavia.libraries.network.models.shared.ProvinceNetworkModel
import java.util.EnumMap

@Keep
class Province(
    networkObject: ProvinceNetworkModel
) {

    val id = networkObject.id ?: -1

    @Suppress("MemberVisibilityCanBePrivate")
    val countryId = networkObject.countryId ?: -1

    val iso2: String = networkObject.iso2 ?: ""

    val name: EnumMap<Language, String?> = EnumMap(Language::class.java)

    init {
        // An unmapped language key is dropped, and two keys mapping to the same Language leave
        // only the last value written.
        networkObject.name?.forEach { entry ->
            LanguageMapper.toLanguage(entry.key)?.let { name[it] = entry.value }
        }
    }
}
