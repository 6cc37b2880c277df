package app.repository

import net.openid.appauth.AuthState
import app.units.UserRepository

class UpdateCredentialsJob(
    private val source: UserRepository,
    private val name: String,
    private val value: String,
    private val entity: AuthState,
) {

    suspend fun execute() {
        // Passes name, value and entity through unchanged, in that order.
        source.preferences.saveCredentials(name, value, entity)
    }

}
