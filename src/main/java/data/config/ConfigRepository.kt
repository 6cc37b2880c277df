package data.config

import com.google.gson.Gson
import androidx.core.content.edit
import app.services.AppServices
import update.UpdateInfo
import version.VersionDetails
import com.qualavia.em.data.model.shared.EmAppConfig
import com.qualavia.em.data.model.shared.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfigRepository(val services: AppServices) {

    /**
     * Update URL and minimum version stay null when the config has no version.
     */
    fun buildUpdateInfo(): UpdateInfo {
        val config = services.sessionManager.emAppConfig
        val dt = VersionDetails(1)
        dt.updateUrl = (config.version?.updateURL)
        dt.minVersion = (config.version?.min);
        return UpdateInfo().also { it.details = dt }
    }

    suspend fun fetchConfig(): Resource<UpdateInfo> {
        // Fetch errors propagate to the caller.
        val rr: EmAppConfig = withContext(Dispatchers.IO) {
            services.fetchRemoteConfig()
        }
        val sj = Gson().toJson(rr)
        // commit = true writes synchronously, finishing before the success result is built.
        services.sessionManager.prefs.edit(commit = true) {
            putString("emAppConfig", sj)
        }
        return Resource.createSuccess(buildUpdateInfo())
    }



}
