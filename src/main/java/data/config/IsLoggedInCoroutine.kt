/*
 * Counts the user as logged in only when the stored user_token is non-empty.
 */
package data.config

import android.content.SharedPreferences
import app.units.UserRepository

suspend fun UserRepository.isLoggedIn(): Boolean {
    return ((this.preferences.authApi.prefs.target as SharedPreferences).getString("user_token", "")?.length ?: 0) > 0
}
