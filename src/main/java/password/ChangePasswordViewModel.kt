/*
 * result is the one live data; uiState and changePasswordStatus are getters returning that same
 * object, so observers of any of the three names see every posted value.
 */
package password

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.repo.SettingsRepository
import com.qualavia.em.data.model.shared.Resource

// The change-password form's request and its outcome.
class ChangePasswordViewModel(val savedStateHandle: SavedStateHandle, val repository: SettingsRepository) : ViewModel() {
    val result = MutableLiveData<Resource<*>>()
    val uiState: MutableLiveData<Resource<*>> get() = result
    val changePasswordStatus: MutableLiveData<Resource<*>> get() = result

    suspend fun loadUser() = loadUserCoroutine(this)
}
