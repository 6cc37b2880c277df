/*
 * Fetches the app config on the IO dispatcher and saves it as JSON in preferences. It then builds
 * update info from the session's config, carrying the version's update URL and minimum.
 */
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

    fun buildUpdateInfo(): UpdateInfo {
        val config = services.sessionManager.emAppConfig
        val versionDetails = VersionDetails(1)
        versionDetails.updateUrl = config.version?.updateURL
        versionDetails.minVersion = config.version?.min
        return UpdateInfo().also { it.details = versionDetails }
    }

    suspend fun fetchConfig(): Resource<UpdateInfo> {
        val config: EmAppConfig = withContext(Dispatchers.IO) {
            services.fetchRemoteConfig()
        }
        val configJson = Gson().toJson(config)
        // commit = true writes synchronously, so the saved JSON is in place before the result is
        // built.
        services.sessionManager.prefs.edit(commit = true) {
            putString("emAppConfig", configJson)
        }
        return Resource.createSuccess(buildUpdateInfo())
    }



}
