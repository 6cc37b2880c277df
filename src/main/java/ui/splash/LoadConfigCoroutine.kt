package ui.splash

import com.qualavia.em.data.model.shared.Resource
import update.UpdateInfo

/**
 * On an exception, falls back to the stored config; a non-success result leaves loaded and
 * updateInfo unchanged.
 */
suspend fun SplashViewModel.loadUpdateInfo() {
        try {
            val result = configRepository.fetchConfig()
            if (result.status == Resource.Status.SUCCESS) {
                loaded = true
                val update: UpdateInfo = result.data!!

                updateInfo.postValue(update)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            loaded = true
            updateInfo.postValue(configRepository.buildUpdateInfo())
        }
    }
