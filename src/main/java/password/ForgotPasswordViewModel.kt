/*
 * Holds two LiveData objects for the forgot-password screen. userInfo is seeded once at
 * construction from the session's user, and forgotPasswordResult is where forgotPasswordRequest
 * posts.
 */
package password

import account.UserInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.User
import session.SessionManager
import app.units.UserRepository

class ForgotPasswordViewModel(val repository: UserRepository) : ViewModel() {

    val userInfo: MutableLiveData<UserInfo> = MutableLiveData<UserInfo>()

    val forgotPasswordResult: MutableLiveData<Resource<*>> = MutableLiveData<Resource<*>>()
    /**
     * These three getters are aliases; each returns one of the two backing LiveData objects
     * themselves, not a copy.
     */
    val uiState: MutableLiveData<UserInfo> get() = userInfo
    val messageState: MutableLiveData<Resource<*>> get() = forgotPasswordResult
    val forgotPasswordStatus: MutableLiveData<Resource<*>> get() = forgotPasswordResult

    init {
        val user: User = (repository.dataSource.sessionManager as SessionManager).getUser()
        val info = UserInfo()
        info.username = ""
        var username = user.username
        // A null session username becomes an empty string, so observers of userInfo always get a
        // non-null username.
        if (username == null) {
            username = ""
        }
        info.username = username

        userInfo.value = info
    }
}
