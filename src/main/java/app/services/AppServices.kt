/*
 * Gives callers the REST service and the session, however the object was built, and keeps the
 * session user in step with the server. Each call that changes the user on the server saves the
 * answer into the session user: profile answers go through keepProfile, session answers through
 * keepSession. The service is looked up from target on every access.
 */
package app.services

import app.api.ApiHolder
import app.api.UserApi
import com.qualavia.em.data.model.shared.EmAppConfig
import com.qualavia.em.data.model.shared.Country
import com.qualavia.em.data.model.shared.Province
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.data.model.user.User
import com.qualavia.libraries.network.models.user.UpdateProfileResponseNetworkModel
import com.qualavia.libraries.network.models.user.BusinessUnitListNetworkModel
import com.qualavia.libraries.network.models.user.UserSessionNetworkModel
import app.di.NetworkModule
import app.login.LoginService
import app.scroll.PreferenceStore
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import lottie.Database
import lottie.MultiAdapter
import service.ApiService
import session.SessionManager

/**
 * A data source over the REST service. The service comes from target: an ApiHolder, a UserApi,
 * a Database or a MultiAdapter that holds it; kind tells which one was given.
 */
class AppServices(val kind: Int, val flag: Boolean) {
    /**
     * Set by the secondary constructors; the primary constructor leaves target and session null.
     */
    var target: Any? = null
    @JvmField
    var session: Any? = null

    /**
     * Casts on each read, and throws if session is unset or of another type.
     */
    val sessionManager: SessionManager get() = session as SessionManager

    /**
     * Built from an ApiHolder: kind is 0.
     */
    constructor(holder: ApiHolder, sessionManager: SessionManager) : this(0, false) {
        target = holder
        session = sessionManager
    }

    constructor(kind: Int, store: PreferenceStore, loginService: LoginService) : this(kind, false) {
        // The service comes from the network module for the store's application.
        target = NetworkModule.provideApiService(store.application)
        session = store.sessionManager
    }

    // The course player's views (layout activity_elearning).
    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar

    constructor(root: View, webView: WebView, progressBar: ProgressBar, kind: Int) : this(kind, false) {
        target = root
        this.webView = webView
        this.progressBar = progressBar
    }

    /**
     * Resolved on each access from target's type. An unlisted type is cast directly to ApiService,
     * which throws if it is not one.
     */
    val api: ApiService
        get() = when (val source = target) {
            is ApiHolder -> source.apiService
            is UserApi -> source.api
            is Database -> source.api
            is MultiAdapter -> source.target as ApiService
            else -> source as ApiService
        }

    val service: ApiService get() = api

    // The user's language, on the server and in the stored session.
    suspend fun updateLanguage(language: Language) {
        // Sends the name in lower case, so a language named EN goes as "en".
        val response = api.updateLanguage(hashMapOf("language" to language.name.lowercase()))
        val user = sessionManager.user
        // The server's user is merged only when the answer holds one; the language is set locally
        // either way.
        response.user?.let { user.mergeProfile(it) }
        user.language = language
        sessionManager.saveUser(user)
    }

    suspend fun fetchRemoteConfig(): EmAppConfig = EmAppConfig(api.fetchRemoteConfig())

    // A page of the user's business units, filtered by the search text when there is one.
    suspend fun fetchBusinessUnits(page: Int, pageSize: Int, query: String?): BusinessUnitListNetworkModel =
        UserApi(api).getBusinessUnits(page, pageSize, query ?: "")

    // Makes the unit the user's current one; the stored session follows the server's.
    suspend fun verifyBusinessUnit(id: Int): Boolean {
        // Always true once the call returns; a failed call throws instead.
        keepSession(api.switchBusinessUnit(hashMapOf("business_unit_id" to id)).userSession)
        return true
    }

    // Makes the access mode the user's current one.
    suspend fun fetchUnit(id: Int): Boolean {
        keepSession(api.switchAccessMode(hashMapOf("access_mode_id" to id)).userSession)
        return true
    }

    suspend fun fetchSession(): UserSessionNetworkModel {
        // Saves the session before returning it, so the caller and the stored user agree.
        val session = api.fetchCurrentSession().userSession
        keepSession(session)
        return session
    }

    // The signed-in user's profile and session, as the server has them now, kept in the session.
    suspend fun fetchUser(): User = keepProfile(api.fetchProfile())

    /**
     * Matches the user's countryId against the full list; the result is null when none matches.
     */
    suspend fun fetchCountry(user: User): Country? =
        api.fetchCountries().map { Country(it) }.firstOrNull { it.id == user.countryId }

    suspend fun fetchProvince(user: User): Province? {
        // With no country there is no request, and the province is null.
        val countryId = user.countryId ?: return null
        return api.fetchProvinces(countryId).map { Province(it) }.firstOrNull { it.id == user.stateId }
    }

    // Sends the profile form's fields; answers the user as the server saved it.
    suspend fun saveUser(user: User): User = keepProfile(
        api.saveProfile(
            hashMapOf(
                "user" to hashMapOf(
                    "first_name" to user.firstName, "last_name" to user.lastName, "job_title" to user.jobTitle,
                    "birth_date" to user.birthDate, "email" to user.email, "username" to user.username,
                    "phone" to user.phone, "phone_ext" to user.phoneExt, "address" to user.address, "city" to user.city,
                    "postal_code" to user.postalCode, "country_id" to user.countryId, "state_id" to user.stateId,
                )
            )
        )
    )

    /**
     * Merges the profile, then the session, into the stored user and saves it. The saved user
     * object is the one returned.
     */
    private fun keepProfile(response: UpdateProfileResponseNetworkModel): User {
        val user = sessionManager.user
        user.mergeProfile(response.user)
        user.setSession(response.userSession)
        sessionManager.saveUser(user)
        return user
    }

    /**
     * Like keepProfile but for a session answer alone; the profile fields stay as they were.
     */
    private fun keepSession(userSession: UserSessionNetworkModel) {
        val user = sessionManager.user
        user.setSession(userSession)
        sessionManager.saveUser(user)
    }
}
