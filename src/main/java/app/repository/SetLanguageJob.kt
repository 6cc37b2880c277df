/*
 * Sends the language given at construction to the UserRepository data source's updateLanguage when
 * executed.
 */
package app.repository

import app.units.UserRepository
import com.qualavia.em.data.model.user.Language

class SetLanguageJob(private val source: UserRepository, private val language: Language) {

    suspend fun execute() {
        source.dataSource.updateLanguage(language)
    }

}
