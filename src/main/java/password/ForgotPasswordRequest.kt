/*
 * Passes the email to the repository's validateToken call, logs the response data and posts the
 * response to forgotPasswordResult; any exception is printed and handed, with that LiveData, to
 * ErrorUtils.handleError.
 */
package password

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.qualavia.em.data.model.shared.Resource
import errorhandling.ErrorUtils

suspend fun forgotPasswordRequest(viewModel: ForgotPasswordViewModel, email: String) {
    val result: MutableLiveData<Resource<*>> = viewModel.forgotPasswordResult
    try {
        val response = viewModel.repository.validateToken(email)
        Log.i("Forgot PW response", response.data.toString())
        result.postValue(response)
    } catch (e: Exception) {
        e.printStackTrace()
        ErrorUtils.handleError(Resource, e, result)
    }
}
