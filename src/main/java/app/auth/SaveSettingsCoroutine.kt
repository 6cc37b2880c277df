/*
 * Saves the user's profile details, persists the pending auth state if one exists and reports the
 * returned details as success. On failure it reports the error and, when an auth state is pending,
 * restarts login with the stored username and password.
 */
package app.auth

import androidx.lifecycle.viewModelScope
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.Language
import kotlinx.coroutines.launch

suspend fun saveSettingsCoroutine(viewModel: AuthViewModel, firstname: String, lastname: String,
    phone: String, language: Language
) {
    val mutableLiveData = viewModel.pendingLoginRequest
    try {
        val eMUserDetails =
            viewModel.userRepository.updateUserDetails(firstname, lastname, phone, language)
        // This is skipped when no login request is pending, and the details are still reported as
        // success.
        mutableLiveData.value?.let { authState ->
            viewModel.userRepository.saveAuthState(authState)
        }
        viewModel.loginState.value = Resource.createSuccess(eMUserDetails)
    } catch (exception: Exception) {
        viewModel.loginState.value = Resource.createError(exception)

        val username = viewModel.username
        val password = viewModel.password
        // Without a pending login request there is nothing to retry, and the error stays.
        val updatedAuthState = mutableLiveData.value ?: return

        viewModel.loginState.postValue(Resource.createLoading(null))
        viewModel.viewModelScope.launch { loginCoroutine(viewModel, username, password, updatedAuthState) }
    }
}
