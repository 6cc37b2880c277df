/*
 * Signs the user out through the UserRepository's preferences when execute runs.
 */
package app.repository

import app.units.UserRepository

class RefreshJob(private val source: UserRepository) {

    suspend fun execute() {
        source.preferences.signOut()
    }

}
