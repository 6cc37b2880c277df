/*
 * Posts the fetched summary, which may be null, to updateCheckResult; on an exception it prints
 * the error and posts nothing.
 */
package ui.splash

import update.UpdateCheckResult

suspend fun SplashViewModel.loadUpdateCheckResult() {
        try {
            val updateCheckResponse: UpdateCheckResult? = userRepository.getUserSummary()
            updateCheckResult.postValue(updateCheckResponse)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
