package app.scroll

import app.api.AuthApi
import com.qualavia.em.application.EmApplication
import session.SessionManager

// The signed-in user's stores: the network preferences through AuthApi and the session.
class PreferenceStore(val application: EmApplication, val authApi: AuthApi, val sessionManager: SessionManager)
