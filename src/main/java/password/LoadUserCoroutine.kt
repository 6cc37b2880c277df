/*
 * Calls loadCurrentUser on the IO dispatcher and discards its return value; only a thrown
 * exception is printed and handed, with viewModel.result, to ErrorUtils.handleError.
 */
package password

import androidx.lifecycle.MutableLiveData
import com.qualavia.em.data.model.shared.Resource
import errorhandling.ErrorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadUserCoroutine(viewModel: ChangePasswordViewModel) {
    val result: MutableLiveData<Resource<*>> = viewModel.result
    try {
        withContext(Dispatchers.IO) { viewModel.repository.loadCurrentUser() }
    } catch (e: Exception) {
        e.printStackTrace()
        ErrorUtils.handleError(Resource, e, result)
    }
}
