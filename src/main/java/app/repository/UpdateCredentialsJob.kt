/*
 * Ends the sign-on session through the UserRepository preferences, passing the client id, redirect
 * URI and AuthState given at construction.
 */
package app.repository

import net.openid.appauth.AuthState
import app.units.UserRepository

class UpdateCredentialsJob(
    private val source: UserRepository,
    private val clientId: String,
    private val redirectUri: String,
    private val authState: AuthState,
) {

    suspend fun execute() {
        source.preferences.endSignOnSession(clientId, redirectUri, authState)
    }

}
