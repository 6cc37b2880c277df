package data.config

import android.content.SharedPreferences
import app.units.UserRepository

suspend fun UserRepository.isLoggedIn(): Boolean {
    // A missing or empty user_token means not logged in.
    val rr = (((this.preferences.authApi.prefs.target as SharedPreferences).getString("user_token", ""))?.length ?: 0) > 0
    return rr;
}
