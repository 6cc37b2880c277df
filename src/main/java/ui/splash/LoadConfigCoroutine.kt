package ui.splash

import com.qualavia.em.data.model.shared.Resource
import update.UpdateInfo

/**
 * On an exception, falls back to the stored config; a non-success result leaves loaded and
 * updateInfo unchanged. The config is set at once, with loaded, on the main thread: a posted one
 * would let the summary's check find the start ready without the versions, and skip the update.
 */
suspend fun SplashViewModel.loadUpdateInfo() {
        try {
            val result = configRepository.fetchConfig()
            if (result.status == Resource.Status.SUCCESS) {
                loaded = true
                val update: UpdateInfo = result.data!!

                updateInfo.value = update
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            loaded = true
            updateInfo.value = configRepository.buildUpdateInfo()
        }
    }
