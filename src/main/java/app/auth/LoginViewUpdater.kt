/*
 * Applies view-model values to the login fragment's views, with index choosing the value type: a
 * loading resource, the form state, a language or the login step. The resource status locks or
 * unlocks the inputs and buttons, the form state fills the username field, the language relabels
 * hints and buttons, and the step switches between the SSO-only layout and the password layout.
 * The casts assume each index is paired with its value type; a mismatch throws ClassCastException.
 */
package app.auth

import android.view.View
import app.auth.state.LoginFormState
import app.auth.state.LoginStep
import app.utils.LocaleUtils
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.ui.login.LoginInputsFragment

class LoginViewUpdater(val fragment: LoginInputsFragment, val index: Int) : (Any?) -> Unit {
  
    override fun invoke(value: Any?) {
        val binding = fragment.binding
        when(index){
            0->{
                val resource = value as Resource
                when(resource.status){
                    // While loading, both action buttons are disabled and dimmed to the
                    // transparent green, and the fields and the register button stop taking input,
                    // so nothing can be submitted again until loading ends.
                    Resource.Status.LOADING -> {
                        binding.loginButton.isEnabled = false
                        binding.loginButton.setBackgroundColor(binding.loginButton.context.getColor(com.qualavia.em.R.color.green_lighter_transparent))
                        binding.ssoButton.isEnabled = false
                        binding.ssoButton.setBackgroundColor(binding.loginButton.context.getColor(com.qualavia.em.R.color.green_lighter_transparent))
                        binding.usernameInput.isEnabled = false
                        binding.passwordInput.isEnabled = false
                        binding.registerButton.isEnabled = false
                    }
                    else -> {
                        binding.loginButton.isEnabled = true
                        binding.loginButton.setBackgroundColor(binding.loginButton.context.getColor(com.qualavia.em.R.color.green))
                        binding.ssoButton.isEnabled = true
                        binding.ssoButton.setBackgroundColor(binding.loginButton.context.getColor(com.qualavia.em.R.color.green))
                        binding.usernameInput.isEnabled = true
                        binding.passwordInput.isEnabled = true
                        binding.registerButton.isEnabled = true
                    }
                }
            }
            1->{
                val formState = value as LoginFormState
                binding.usernameInput.setText(formState.username)

            }
            2->{
                val language = value as Language
                // When no localized context comes back, the labels keep their current text.
                LocaleUtils.localizedContext(binding.root.context, language)?.let {
                    binding.usernameLayout.hint = it.getString(com.qualavia.em.R.string.username)
                    binding.passwordLayout.hint = it.getString(com.qualavia.em.R.string.password)
                    binding.registerButton.text = it.getString(com.qualavia.em.R.string.register)
                    binding.loginButton.text = it.getString(com.qualavia.em.R.string.login)
                }

            }
            else->{
                val step = value as LoginStep
                // PASSWORD shows the password field with the login and register buttons and hides
                // SSO; every other step shows only the SSO button.
                if (step == LoginStep.PASSWORD) {
                    binding.passwordLayout.visibility = View.VISIBLE
                    binding.registerButton.visibility = View.VISIBLE
                    binding.loginButton.visibility = View.VISIBLE
                    binding.ssoButton.visibility = View.GONE
                } else {
                    binding.passwordLayout.visibility = View.GONE
                    binding.registerButton.visibility = View.GONE
                    binding.loginButton.visibility = View.GONE
                    binding.ssoButton.visibility = View.VISIBLE
                }
            }
        }

    }

}
