package app.services

import app.api.ApiHolder
import app.api.UserApi
import com.qualavia.em.data.model.shared.EmAppConfig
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

    suspend fun fetchRemoteConfig(): EmAppConfig = EmAppConfig(api.fetchRemoteConfig())
}
