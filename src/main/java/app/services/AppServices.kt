package app.services

import app.api.ApiHolder
import app.api.UserApi
import com.qualavia.em.data.model.shared.EmAppConfig
import com.qualavia.em.data.model.user.Language
import com.qualavia.libraries.network.models.user.BusinessUnitListNetworkModel
import com.qualavia.libraries.network.models.user.UserSessionNetworkModel
import lottie.Database
import lottie.MultiAdapter
import service.ApiService
import session.SessionManager

/**
 * A data source over the REST service. The service comes from target: an ApiHolder, a UserApi,
 * a Database or a MultiAdapter that holds it; kind tells which one was given.
 */
class AppServices(val kind: Int, val flag: Boolean) {
    var target: Any? = null
    var session: Any? = null

    val sessionManager: SessionManager get() = session as SessionManager

    constructor(holder: ApiHolder, sessionManager: SessionManager) : this(0, false) {
        target = holder
        session = sessionManager
    }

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
        val response = api.updateLanguage(hashMapOf("language" to language.name.lowercase()))
        val user = sessionManager.user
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
        keepSession(api.switchBusinessUnit(hashMapOf("business_unit_id" to id)).userSession)
        return true
    }

    // Makes the access mode the user's current one.
    suspend fun fetchUnit(id: Int): Boolean {
        keepSession(api.switchAccessMode(hashMapOf("access_mode_id" to id)).userSession)
        return true
    }

    suspend fun fetchSession(): UserSessionNetworkModel {
        val session = api.fetchCurrentSession().userSession
        keepSession(session)
        return session
    }

    private fun keepSession(userSession: UserSessionNetworkModel) {
        val user = sessionManager.user
        user.setSession(userSession)
        sessionManager.saveUser(user)
    }
}
