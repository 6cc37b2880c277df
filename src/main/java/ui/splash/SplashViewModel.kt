/*
 * Creating the view model starts two loads, each in its own coroutine in viewModelScope. They run
 * independently, finish in any order, and stop when the view model is cleared. loaded and
 * isChecked both start false.
 */
package ui.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.units.UserRepository
import data.config.ConfigRepository
import kotlinx.coroutines.launch
import update.UpdateCheckResult
import update.UpdateInfo

/**
 * Loads the remote config and the user's summary for the start. The start navigates once both are
 * in: the config makes it ready, the summary makes it checked.
 */
class SplashViewModel(val userRepository: UserRepository) : ViewModel() {
    /**
     * Built on the repository's data source, so config reads and user reads share it.
     */
    val configRepository = ConfigRepository(userRepository.dataSource)
    val updateCheckResult = MutableLiveData<UpdateCheckResult?>()
    val updateInfo = MutableLiveData<UpdateInfo>()
    var loaded = false
    val isReady: Boolean get() = loaded
    var isChecked = false

    init {
        viewModelScope.launch { loadUpdateInfo() }
        viewModelScope.launch { loadUpdateCheckResult() }
    }
}
