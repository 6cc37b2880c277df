package ui.splash

import compat.*
import update.UpdateCheckResult

/**
 * Exceptions are printed and dropped, leaving updateCheckResult unchanged.
 */
suspend fun SplashViewModel.loadUpdateCheckResult() {
        try {
            val updateCheckResponse: UpdateCheckResult? = userRepository.getUserSummary()
            updateCheckResult.g(updateCheckResponse)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
