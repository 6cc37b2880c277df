/*
 * Converts a network country record into an app model, using -1 when the id is missing and holding
 * names per Language.
 */
package com.qualavia.em.data.model.shared

import app.mapping.LanguageMapper
import androidx.annotation.Keep
import com.qualavia.em.data.model.user.Language
import com.qualavia.libraries.network.models.shared.CountryNetworkModel
import java.util.EnumMap

@Keep
class Country(
    networkCountry: CountryNetworkModel
) {

    val id = networkCountry.id ?: -1

    val priority: Int? = networkCountry.priority

    private val iso2: String = networkCountry.iso2 ?: ""

    val name: EnumMap<Language, String?> = EnumMap(Language::class.java)

    init {
        // An entry whose key the mapper returns null for is dropped, and when two keys map to the
        // same Language the one written last wins.
        networkCountry.name?.forEach { entry ->
            LanguageMapper.toLanguage(entry.key)?.let { name[it] = entry.value }
        }
    }
}
