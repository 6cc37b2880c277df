/*
 * Handles the outcome of a code-to-token exchange. A response is merged into a new auth state, and
 * the ID token's email claim must equal the loaded user's email: a match makes that state the
 * pending login request, and a mismatch reports an error and restarts login. When there is no
 * response, the exception is reported instead.
 */
package app.auth

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.auth0.android.jwt.JWT
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse

class AuthResultHandler(val viewModel: AuthViewModel) {

    fun handleAuthorizationResponse(
        result: TokenResponse?,
        exception: AuthorizationException?
    ) {
        if (result != null) {
            viewModel.loginState.value = Resource.createIdle()
            // Throws if authStateLiveData holds no value.
            val authState = viewModel.authStateLiveData.value!!
            val authState2 = AuthState(authState)
            authState2.update(result, exception)

            val idToken = authState2.idToken
            // This is null when the ID token is absent or has no email claim, and the check below
            // treats that as a mismatch.
            val ssoEmail = if (idToken.isNullOrEmpty()) {
                null
            } else {
                val jwt = JWT(idToken)
                if (jwt.claims.containsKey("email")) {
                    jwt.getClaim("email").asString()
                } else {
                    null
                }
            }
            // The email in the ID token has to match the email entered for login
            if (ssoEmail.isNullOrEmpty() || viewModel.userInfoLiveData.value?.email != ssoEmail) {
                Log.e("SSO email", "$ssoEmail not match input box email")
                viewModel.loginState.value = Resource.createError(R.string.sso_different_user)
                val email = viewModel.username
                val pwd = viewModel.password
                // The error is set synchronously, so main-thread observers see it before the
                // posted Loading state replaces it.
                viewModel.loginState.postValue(Resource.createLoading(null))
                viewModel.viewModelScope.launch { loginCoroutine(viewModel,
                    email, pwd, authState2
                ) }
                return
            }
            viewModel.pendingLoginRequest.value = authState2
            return
        }

        // The exception may itself be null here.
        viewModel.loginState.value = Resource.createError(exception)
        Log.e("CodeToToken", "Exception ${exception?.message}")
    }
}
