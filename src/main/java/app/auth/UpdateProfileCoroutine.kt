/*
 * Updates the user's name and language through the repository, then sets loginState to success
 * with the returned details, or to an error holding the caught exception.
 */
package app.auth

import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.Language

suspend fun updateProfileCoroutine(
    viewModel: AuthViewModel,
    firstname: String,
    lastname: String,
    language: Language
) {
    try {
        val eMUserDetails =
            viewModel.userRepository.updateUser(firstname, lastname, language)
        viewModel.loginState.value = Resource.createSuccess(eMUserDetails)
    } catch (e: Exception) {
        viewModel.loginState.value = Resource.createError(e)
    }
}
