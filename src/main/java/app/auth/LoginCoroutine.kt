/*
 * Runs the credential update on the IO dispatcher, then reports the outcome through
 * viewModel.loading: any exception is posted as an error and ends the call, and otherwise an idle
 * resource is posted.
 */
package app.auth

import com.qualavia.em.data.model.shared.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import support.ResourceErrors

internal suspend fun runLoginCoroutine(
    viewModel: AuthViewModel,
    email: String,
    password: String,
    authState: AuthState
) {
    try {
        viewModel.userRepository.run {
            withContext(Dispatchers.IO) {
                updateUserCoroutine(
                    email, password, authState
                )
            }
        }
    } catch (e: Exception) {
        ResourceErrors.postError(Resource.Companion, e, viewModel.loading)
        // Returning here keeps the idle state from overwriting the error just posted.
        return
    }
    try {
        viewModel.loading.postValue(Resource.createIdle())
    } catch (e: Exception) {
        ResourceErrors.postError(Resource.Companion, e, viewModel.loading)
    }
}
