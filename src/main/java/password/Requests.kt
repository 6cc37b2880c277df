/*
 * Each class holds a view model and the form's values and is itself a suspend function of a
 * CoroutineScope, so it can be passed where a coroutine body is expected. Invoking it ignores the
 * scope and calls the matching top-level request function with the stored values.
 */
package password

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/*
 * The coroutines that the password screens launch: each one runs the suspend function that holds
 * its work.
 */

class ForgotPasswordRequest(val viewModel: ForgotPasswordViewModel, val email: String, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The declared function type returns Unit, so the call's result is never handed to the
     * launcher.
     */
    override suspend fun invoke(scope: CoroutineScope) = forgotPasswordRequest(viewModel, email)
}

class ResetPasswordRequest(
    val viewModel: ResetPasswordViewModel,
    val token: String,
    val password: String,
    val passwordConfirmation: String,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = resetPasswordRequest(viewModel, token, password, passwordConfirmation)
}

class ChangePasswordRequest(
    val viewModel: ChangePasswordViewModel,
    val currentPassword: String,
    val newPassword: String,
    val confirmPassword: String,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        changePasswordRequest(viewModel, currentPassword, newPassword, confirmPassword)
}
