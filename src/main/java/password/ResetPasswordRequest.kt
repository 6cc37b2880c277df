/*
 * Calls resetPassword on the auth API reached through the repository's preferences, wraps the raw
 * return value in Resource.createSuccess and posts it. Exceptions are printed and handed, with
 * viewModel.result, to ErrorUtils.handleError.
 */
package password

import androidx.lifecycle.MutableLiveData
import com.qualavia.em.data.model.shared.Resource
import errorhandling.ErrorUtils

suspend fun resetPasswordRequest(viewModel: ResetPasswordViewModel, username: String, password: String, passwordConfirm: String) {
    val result: MutableLiveData<Resource<*>> = viewModel.result
    try {
        val response = Resource.createSuccess(viewModel.repository.preferences.authApi.resetPassword(username, password, passwordConfirm))
        result.postValue(response)
    } catch (e: Exception) {
        e.printStackTrace()
        ErrorUtils.handleError(Resource, e, result)
    }
}
