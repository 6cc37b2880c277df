/*
 * Ignores the value it observes. It either hands off to the reset screen or records the sign-in
 * state and lets the activity navigate.
 */
package ui.splash

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.qualavia.em.ui.password.ResetPasswordActivity
import com.qualavia.em.ui.splash.SplashActivity
import data.config.isLoggedIn
import kotlinx.coroutines.launch

/**
 * Observes the user's summary on the start screen. A password-reset link opens the reset screen
 * with its token; otherwise the start learns whether a user is signed in and may navigate.
 */
class SplashNavigationLambda(
    val activity: SplashActivity,
    val deeplink: String?,
    val versionAlert: String
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        // With no deeplink, or a deeplink without the parameter, the token is null and the normal
        // start runs.
        val token = deeplink?.let { Uri.parse(it).getQueryParameter("reset_password_token") }
        if (!token.isNullOrEmpty()) {
            activity.startActivity(
                Intent(activity, ResetPasswordActivity::class.java).putExtra("RESET_PW_TOKEN", token)
            )
            // Finishing removes the start screen, so Back from the reset screen does not return to
            // it.
            activity.finish()
            return Unit
        }
        activity.lifecycleScope.launch {
            // Both flags are set before checkVersionAndNavigate runs, so it sees them.
            activity.loggedIn = activity.viewModel.userRepository.isLoggedIn()
            activity.viewModel.isChecked = true
            activity.checkVersionAndNavigate()
        }
        return Unit
    }
}
