/*
 * Observes values for HomeActivity, with the kind choosing the reaction. Kind 0 opens the password
 * change screen when the user model requires it. Kind 1 applies a context for the new language.
 * Any other kind treats true as a signal to restart at the login screen.
 */
package app.home

import android.content.Intent

import com.qualavia.em.data.model.user.Language
import com.qualavia.em.ui.login.LoginActivity
import com.qualavia.em.ui.main.HomeActivity
import com.qualavia.em.ui.password.ChangePasswordActivity

import locale.LocaleUtils
import model.MainUserModel

class HomeActivityObserver(private val activity: HomeActivity, private val kind: Int) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val user = value as MainUserModel
                if (user.changePasswordRequired) {
                    activity.startActivity(Intent(activity, ChangePasswordActivity::class.java))
                }
                return Unit
            }
            1 -> {
                val language = value as Language?
                val context = LocaleUtils.createContext(activity, language)
                // A null context from createContext leaves the current locale as it is.
                if (context != null) {
                    activity.applyLocale(context)
                }
                return Unit
            }
            else -> {
                if ((value as Boolean?) == true) {
                    val intent = Intent(activity, LoginActivity::class.java)
                    // NEW_TASK with CLEAR_TASK empties the task, so Back cannot return to the home
                    // screen, and finish also ends this activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(intent)
                    activity.finish()
                }
                return Unit
            }
        }
    }
}
