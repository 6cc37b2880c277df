/*
 * Changes the password on the server and records locally that it is no longer temporary. Reloading
 * the user fills the session from the server.
 */
package app.repo

import app.scroll.PreferenceStore
import app.services.AppServices
import com.qualavia.em.data.model.shared.Resource

// The signed-in user's account settings on the server.
class SettingsRepository(val api: AppServices, val localApi: AppServices, val preferences: PreferenceStore) {

    // The server checks the current password before it keeps the new one.
    suspend fun changePassword(currentPassword: String, newPassword: String, confirmPassword: String): Resource<Boolean> {
        // Nested under "user", so the body is {"user": {current_password, password,
        // password_confirmation}}.
        val user = hashMapOf(
            "current_password" to currentPassword,
            "password" to newPassword,
            "password_confirmation" to confirmPassword
        )
        // If this call throws, the steps below never run and the stored flag keeps its old value.
        api.api.changePassword(hashMapOf("user" to user))
        // The password is no longer temporary: the next start goes to Home without asking again.
        val sessionUser = preferences.sessionManager.user
        sessionUser.isTemporaryPassword = false
        preferences.sessionManager.saveUser(sessionUser)
        return Resource.createSuccess(true)
    }

    // Reads the signed-in user's profile again into the session.
    suspend fun loadCurrentUser() = api.fetchSession()
}
