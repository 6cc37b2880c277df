/*
 * Holds the authentication API together with the session manager.
 */
package app.login

import app.api.AuthApi
import session.SessionManager

class LoginService(val authApi: AuthApi, val sessionManager: SessionManager)
