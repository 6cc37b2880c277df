/*
 * Maps a ComplianceNetworkModel into an app-side model holding the business unit id and its
 * trainings. The Training constructor converts each network training, rekeying its names from
 * network language codes to Language through LanguageMapper.
 */
package com.qualavia.em.data.model.scan

import app.mapping.LanguageMapper
import androidx.annotation.Keep
import com.qualavia.em.data.model.user.Language
import com.qualavia.libraries.network.models.qualification.ComplianceNetworkModel
import java.util.EnumMap

@Keep
class Compliance {
    var businessUnitId: Int? = null

    var trainings: List<Training>? = null

    constructor()

    // Network to model mapper
    constructor(networkCompliance: ComplianceNetworkModel) {
        businessUnitId = networkCompliance.businessUnitId

        // A null network list leaves trainings null, while an empty one yields an empty list.
        networkCompliance.trainings?.let {
            trainings = mutableListOf<Training>().let { trainings ->
                for (networkTraining in it) {
                    trainings.add(Training(networkTraining))
                }
                trainings
            }
        }
    }

    @Keep
    class Training {
        var id: Int? = null

        var name: EnumMap<Language, String?>? = null

        constructor()

        // Network to model mapper
        constructor(networkTraining: ComplianceNetworkModel.Training) {
            this.id = networkTraining.id

            this.name = EnumMap<Language, String?>(Language::class.java).also { name ->
                networkTraining.name?.let {
                    for ((key, value) in it) {
                        // Keys the mapper cannot resolve are dropped, and name is an empty map
                        // rather than null once this constructor runs.
                        LanguageMapper.toLanguage(key)?.let {
                            name[it] = value
                        }
                    }
                }
            }
        }

    }

}
