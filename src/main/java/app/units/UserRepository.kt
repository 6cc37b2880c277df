/*
 * Wraps the user-related server calls and local session reads, and returns each result as a
 * Resource success. Server work goes through dataSource and its api. The stored user, auth state
 * and push token come from the preferences' session manager. fetchUserProfile depends on call
 * order: it calls fetchSession before it reads the stored user. No method here catches exceptions,
 * so a failing call reaches the caller as an exception, not as an error Resource.
 */
package app.units

import app.scroll.PreferenceStore
import app.services.AppServices
import app.api.UserApi
import app.repository.SetLanguageJob
import app.units.model.AccessModeItem
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.data.model.user.NotificationToken
import model.MainUserModel
import net.openid.appauth.AuthState
import com.qualavia.em.data.model.shared.Resource
import update.UpdateCheckResult

class UserRepository(val dataSource: AppServices, val preferences: PreferenceStore) {
    // The user kept on this device; blank when nobody has signed in.
    suspend fun getUserSummary(): UpdateCheckResult? = preferences.sessionManager.user

    // The access modes of the user's session, the current one selected.
    suspend fun getAccessModes(): Resource<ArrayList<AccessModeItem>> {
        val items = ArrayList<AccessModeItem>()
        dataSource.fetchSession().accessModes?.forEach {
            // A mode with no id gets 0. Only current == true marks a mode as selected, so a null
            // current counts as not selected.
            items.add(AccessModeItem(it.id ?: 0, it.name, it.current == true))
        }
        return Resource.createSuccess(items)
    }

    // Asks the server to e-mail a password-reset link to the account with this e-mail.
    suspend fun validateToken(email: String): Resource<String> {
        // The trimmed e-mail is sent nested as user → email, and the reply is passed back as its
        // toString text.
        val response = dataSource.api.postForgotPassword(hashMapOf("user" to hashMapOf("email" to email.trim())))
        return Resource.createSuccess(response.toString())
    }

    val localDataSource: PreferenceStore get() = preferences

    // A new account on the server, which answers 409 when the login is taken.
    suspend fun register(login: String, password: String, language: Language?): Resource<String> {
        // A null language is sent as an empty string; otherwise its name is sent in lower case, so
        // "FR" becomes "fr".
        val user = hashMapOf("login" to login, "password" to password, "language" to (language?.name?.lowercase() ?: ""))
        dataSource.api.register(hashMapOf("user" to user))
        // Returns the login that was sent, not anything taken from the server's reply.
        return Resource.createSuccess(login)
    }

    // The signed-in user as the home screen checks it: a temporary password asks for a new one.
    suspend fun fetchUserProfile(): Resource<MainUserModel> {
        // Its return value is dropped, and the user is then read from the session manager.
        dataSource.fetchSession()
        val user = preferences.sessionManager.user
        // The second flag is true when the stored user has no business unit.
        return Resource.createSuccess(MainUserModel(user.isTemporaryPassword, user.businessUnit == null))
    }

    suspend fun loadAuthState(): AuthState? = preferences.loadAuthState()

    suspend fun setLanguage(language: Language) = SetLanguageJob(this, language).execute()

    // Sends this device's push token to the server, which sends the user's notifications to it.
    suspend fun registerFcmToken(token: String): Resource<NotificationToken> {
        // The token is marked as sent and saved only after this call returns, so if the call
        // throws, nothing is stored.
        UserApi(dataSource.api).retryWithToken(token, 3, 1000)
        val notificationToken = NotificationToken(token)
        notificationToken.isSent = true
        preferences.sessionManager.saveNotificationToken(notificationToken)
        return Resource.createSuccess(notificationToken)
    }

    /**
     * Wraps whatever fetchUnit returns for this id as a success.
     */
    suspend fun updateScannerStatus(accessModeId: Int): Resource<Boolean> =
        Resource.createSuccess(dataSource.fetchUnit(accessModeId))
}

// Empties the stores of the repository's PreferenceStore.
suspend fun syncBusinessUnits(repository: UserRepository) = repository.preferences.clear()

suspend fun clearHiringClientCache(repository: HiringClientRepository) = repository.dispatcher.clear()
