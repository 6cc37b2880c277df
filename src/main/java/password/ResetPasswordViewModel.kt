/*
 * The view model holds one MutableLiveData, result. uiState and resetPasswordStatus return that
 * same object, so a value set under any of the three names reaches observers of all of them.
 */
package password

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.units.UserRepository
import com.qualavia.em.data.model.shared.Resource

// The reset-password form's request and its outcome.
class ResetPasswordViewModel(val repository: UserRepository) : ViewModel() {
    val result = MutableLiveData<Resource<*>>()
    val uiState: MutableLiveData<Resource<*>> get() = result
    val resetPasswordStatus: MutableLiveData<Resource<*>> get() = result
}
