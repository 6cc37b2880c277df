/*
 * Wraps the network preferences and the session for signing out and signing on. Sign-out asks the
 * server first, then always wipes the stored token, sign-on state and user. The sign-on state is
 * saved as JSON and read back, and ending the sign-on session calls the provider's end-session
 * endpoint.
 */
package app.scroll

import android.content.SharedPreferences
import android.net.Uri
import app.api.AuthApi
import com.qualavia.em.data.model.scan.ScanResult
import com.qualavia.em.data.model.user.AccessMode
import com.qualavia.em.application.EmApplication
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import session.SessionManager

// The signed-in user's stores: the network preferences through AuthApi and the session.
class PreferenceStore(val application: EmApplication, val authApi: AuthApi, val sessionManager: SessionManager) {
    /**
     * Read through authApi on each access. The cast throws if its target is not SharedPreferences.
     */
    private val networkPreferences: SharedPreferences get() = authApi.prefs.target as SharedPreferences

    val userStorage: SessionManager get() = sessionManager

    // Forgets the signed-in user: the server token, the sign-on state and the session user.
    suspend fun clear() {
        // commit writes before returning, so the user is gone once clear returns.
        networkPreferences.edit().remove("user_token").remove("auth_state").commit()
        sessionManager.prefs.edit().remove("sessionUser").commit()
    }

    // Ends the session on the server, whose token then answers 401, and forgets it here.
    suspend fun signOut() {
        try {
            // A failure here is only printed; the local clear still runs.
            app.di.NetworkModule.provideApiService(application).signOut()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        clear()
    }

    // The scanned employee's compliance, as seen from the scanning user's business unit and access mode.
    suspend fun grantAccess(userId: String, employeeId: String, businessUnitId: String, accessMode: AccessMode?) =
        ScanResult(app.di.NetworkModule.provideApiService(application).scanEmployee(userId, employeeId, businessUnitId, accessMode?.id))

    fun saveAuthState(authState: AuthState) {
        networkPreferences.edit().putString("auth_state", authState.jsonSerializeString()).commit()
    }

    fun loadAuthState(): AuthState? =
        networkPreferences.getString("auth_state", null)?.let { AuthState.jsonDeserialize(it) }

    // Ends the session with the identity provider too, for the sign-on client clientId.
    suspend fun endSignOnSession(clientId: String, redirectUri: String, authState: AuthState) {
        // Without an end-session endpoint nothing is sent and the call returns normally.
        val endSession = authState.authorizationServiceConfiguration?.endSessionEndpoint ?: return
        // The id token hint is added only when the state holds one.
        val uri = endSession.buildUpon()
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("post_logout_redirect_uri", redirectUri)
            .apply { authState.idToken?.let { appendQueryParameter("id_token_hint", it) } }
            .build()
        withContext(Dispatchers.IO) {
            val connection = URL(uri.toString()).openConnection() as HttpURLConnection
            // Reading responseCode sends the request, a GET by default. Codes of 400 and above
            // throw, after the connection is closed.
            val code = connection.responseCode
            connection.disconnect()
            if (code >= 400) throw java.io.IOException("The sign-on session could not be ended ($code)")
        }
    }
}
