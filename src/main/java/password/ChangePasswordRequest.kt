/*
 * Runs the change-password call on the view model's repository and posts the response to
 * viewModel.result; any exception is passed, with that same LiveData, to ErrorUtils.handleError.
 */
package password

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.qualavia.em.data.model.shared.Resource
import errorhandling.ErrorUtils

suspend fun changePasswordRequest(viewModel: ChangePasswordViewModel, currentPassword: String, newPassword: String, confirmPassword: String) {
    val result: MutableLiveData<Resource<*>> = viewModel.result
    try {
        val response = viewModel.repository.changePassword(currentPassword, newPassword, confirmPassword)
        Log.i("Change PW response", response.data.toString())
        result.postValue(response)
    } catch (e: Exception) {
        ErrorUtils.handleError(Resource, e, result)
    }
}
