/*
 * Loads user info for an email into the view model. An empty user ID resets loginState to idle,
 * and any failure becomes an error state.
 */
package app.auth

import com.qualavia.em.data.model.shared.Resource

suspend fun loadUserInfoCoroutine(viewModel: AuthViewModel, email: String) {
    try {
        val userInfo = viewModel.userRepository.loadUserInfo(email)
        if (userInfo.userId.isEmpty()) {
            viewModel.loginState.value = Resource.createIdle()
        }
        viewModel.userInfoLiveData.value = userInfo
    } catch (e: Exception) {
        viewModel.loginState.value = Resource.createError(e)
    }
}
