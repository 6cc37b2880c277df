/*
 * Handles the login screen's button clicks once the needed fields are filled. Index 0 needs only
 * the username and passes it to checkUsername; any other index needs both username and password
 * and passes them, with the current language, to updateProfile. An empty field instead shows a
 * warning toast in the chosen language and nothing reaches the view model.
 */
package app.auth

import android.view.View
import app.utils.LocaleUtils
import app.utils.ToastUtils
import com.qualavia.em.ui.login.LoginInputsFragment

class LoginClickListener(val fragment: LoginInputsFragment, val viewModel: AuthViewModel, val index: Int) :
    View.OnClickListener {
  
    override fun onClick(view: View?) {
        when(index){
            0->{
                val username = fragment.binding.usernameInput.text.toString()
                if(username.isEmpty()) {
                    // If no language has been chosen yet, the warning falls back to
                    // LocaleUtils.defaultLanguage.
                    val language = viewModel.language.value ?: LocaleUtils.defaultLanguage
                    val warning = LocaleUtils.localizedContext(fragment.requireActivity(), language)?.resources?.getText(
                            com.qualavia.em.R.string.warning_username
                        ).toString()
                    ToastUtils.show(warning, fragment.requireActivity(), -1)
                } else{
                    viewModel.checkUsername(username)
                }
            }
            else->{
                val languageData = viewModel.language
                val username = fragment.binding.usernameInput.text.toString()
                val password = fragment.binding.passwordInput.text.toString()
                if(username.isEmpty() || password.isEmpty()) {
                    val language = languageData.value ?: LocaleUtils.defaultLanguage
                    val warning = LocaleUtils.localizedContext(fragment.requireActivity(), language)?.resources?.getText(
                            com.qualavia.em.R.string.warning_credentials
                        ).toString()
                    ToastUtils.show(warning, fragment.requireActivity(), -1)
                } else {
                    // The raw language value is passed here, so it can be null even though the
                    // warning path substitutes a default.
                    viewModel.updateProfile(username, password, languageData.value)
                }

            }
        }
    }

}
