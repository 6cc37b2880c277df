package app.units

import app.scroll.PreferenceStore
import app.services.AppServices
import app.units.model.AccessModeItem
import com.qualavia.em.data.model.shared.Resource
import update.UpdateCheckResult

class UserRepository(val dataSource: AppServices, val preferences: PreferenceStore) {
    // The user kept on this device; blank when nobody has signed in.
    suspend fun getUserSummary(): UpdateCheckResult? = preferences.sessionManager.user

    // The access modes of the user's session, the current one selected.
    suspend fun getAccessModes(): Resource<ArrayList<AccessModeItem>> {
        val items = ArrayList<AccessModeItem>()
        dataSource.fetchSession().accessModes?.forEach {
            items.add(AccessModeItem(it.id ?: 0, it.name, it.current == true))
        }
        return Resource.createSuccess(items)
    }

    // Asks the server to e-mail a password-reset link to the account with this e-mail.
    suspend fun validateToken(email: String): Resource<String> {
        val response = dataSource.api.postForgotPassword(hashMapOf("user" to hashMapOf("email" to email.trim())))
        return Resource.createSuccess(response.toString())
    }

    suspend fun updateScannerStatus(accessModeId: Int): Resource<Boolean> =
        Resource.createSuccess(dataSource.fetchUnit(accessModeId))
}

// Empties the stores of the repository's PreferenceStore.
suspend fun syncBusinessUnits(repository: UserRepository) = repository.preferences.clear()

suspend fun clearHiringClientCache(repository: HiringClientRepository) = repository.dispatcher.clear()
