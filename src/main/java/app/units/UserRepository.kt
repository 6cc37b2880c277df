package app.units

import app.scroll.PreferenceStore
import app.services.AppServices
import update.UpdateCheckResult

class UserRepository(val dataSource: AppServices, val preferences: PreferenceStore) {
    // The user kept on this device; blank when nobody has signed in.
    suspend fun getUserSummary(): UpdateCheckResult? = preferences.sessionManager.user
}
