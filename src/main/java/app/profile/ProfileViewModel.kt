/*
 * The profile screen's LiveData, with alias getters that return the same objects. Creation starts
 * the country and profile loads, and a companion string passes the cropped avatar to the upload.
 */
package app.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.profilemodel.CountryItem
import app.profilemodel.ProfileDetails
import app.profilemodel.ProvinceItem
import app.usecase.UseCase
import com.qualavia.em.data.model.shared.Resource
import kotlinx.coroutines.launch

// The profile screen's state: the form, the country and province lists, and the load, save and
// photo results. It loads the profile and the countries when it is created.
class ProfileViewModel(val repository: UseCase) : ViewModel() {
    val loadState = MutableLiveData<Resource<*>>()
    val saveState = MutableLiveData<Boolean>()
    val avatarState = MutableLiveData<Resource<*>>()
    val avatarSuccess = MutableLiveData<Boolean>()
    val profileDetails = MutableLiveData<ProfileDetails>()
    val countries = MutableLiveData<List<CountryItem>>()
    val provinces = MutableLiveData<List<ProvinceItem>>()
    val isDirty = MutableLiveData<Boolean>()
    val isClean = MutableLiveData<Boolean>()

    /**
     * Aliases, not copies: saveProfileStatus is loadState, and saveEnabled is isClean exposed
     * read-only.
     */
    val photoState get() = avatarSuccess
    val saveProfileStatus get() = loadState
    val saveEnabled: LiveData<Boolean> get() = isClean
    val details get() = profileDetails
    val profile get() = profileDetails
    val userRepository get() = repository
    val profileRepository get() = repository
    val repo get() = repository

    init {
        // Both loads start at once and either may finish first. Both are cancelled when the view
        // model is cleared.
        viewModelScope.launch(block = LoadCountriesCoroutine(this))
        viewModelScope.launch(block = LoadProfileCoroutine(this))
    }

    companion object {
        // The cropped avatar as a data URI, from the crop screen to the upload.
        var pendingCropPath: String = ""
        /**
         * Delegates to pendingCropPath, so both names read and write one string shared by every
         * instance.
         */
        var avatarEncoded by this::pendingCropPath
    }
}
