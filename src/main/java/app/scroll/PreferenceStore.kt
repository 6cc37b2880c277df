package app.scroll

import android.content.SharedPreferences
import app.api.AuthApi
import com.qualavia.em.application.EmApplication
import session.SessionManager

// The signed-in user's stores: the network preferences through AuthApi and the session.
class PreferenceStore(val application: EmApplication, val authApi: AuthApi, val sessionManager: SessionManager) {

    // Forgets the signed-in user: the server token and the session user.
    suspend fun clear() {
        (authApi.prefs.target as SharedPreferences).edit().remove("user_token").commit()
        sessionManager.prefs.edit().remove("sessionUser").commit()
    }
}
