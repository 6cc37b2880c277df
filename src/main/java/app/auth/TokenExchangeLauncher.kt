/*
 * Runs the token exchange for the forgot-password binding on the IO dispatcher, passing the
 * arguments through unchanged and suspending until the exchange returns.
 */
package app.auth

import config.AuthServiceConfig
import databinding.ForgotPasswordBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthorizationResponse

suspend fun tokenExchangeLauncher(
    binding: ForgotPasswordBinding,
    authorizationResponse: AuthorizationResponse,
    authorizationService: AuthServiceConfig,
    viewModel: AuthViewModel
) {
    withContext(Dispatchers.IO) { tokenExchangeCoroutine(binding, authorizationResponse, authorizationService, viewModel) }
}
