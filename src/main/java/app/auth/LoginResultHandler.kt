/*
 * Reacts to values emitted for the authentication view model, with index choosing how the value is
 * read: as a login input, as an AppAuth state or as typed username text.
 */
package app.auth

import app.auth.state.LoginInput
import app.auth.state.LoginStep
import net.openid.appauth.AuthState

class LoginResultHandler(val viewModel: AuthViewModel, val index: Int) : (Any?) -> Any? {
  
    override fun invoke(value: Any?): Any? {
        when(index){
            0->{
                val input = value as LoginInput
                // A non-empty email requests the user info URL from ssoEndpoint; an empty one
                // moves the flow to the password step.
                if (input.email.isNotEmpty()) {
                    viewModel.getUserInfoUrl(viewModel.ssoEndpoint)
                } else {
                    viewModel.step.value = LoginStep.PASSWORD
                }

            }
            1->{
                val authState = value as AuthState
                val storedEmail = viewModel.input.value?.storedEmail ?: ""
                val accessToken = authState.accessToken ?: ""
                val baseUrl = viewModel.ssoEndpoint
                // The user is updated only when the state is authorized and has a non-empty access
                // token; a missing stored email is sent as an empty string.
                if (authState.isAuthorized) {
                    if (accessToken.length > 0) {
                        viewModel.updateUser(storedEmail, accessToken, baseUrl, viewModel.language.value)
                    }
                }
            }
            else->{
                val text = value as String
                val formState = viewModel.formState
                val step = viewModel.step
                formState.value?.let {
                    it.username = text.trim()
                }
                // Any username edit resets the step to UNKNOWN, and the check skips the write when
                // it is already UNKNOWN.
                if (step.value != LoginStep.UNKNOWN) {
                    step.value = LoginStep.UNKNOWN
                }
            }
        }

        return Unit
    }

}
