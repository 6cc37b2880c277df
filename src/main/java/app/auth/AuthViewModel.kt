package app.auth

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.callbacks.MultiLambda
import app.units.UserRepository
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.ui.login.LoginActivity
import locale.LocaleUtils
import net.openid.appauth.AuthorizationServiceConfiguration

/**
 * The login screen's state: the chosen language, the form's error codes, the pending request and
 * the navigation that follows a sign-in.
 */
class AuthViewModel(val userRepository: UserRepository) : ViewModel() {
    val loginRepository: UserRepository get() = userRepository

    val selectedLanguage = MutableLiveData(userRepository.preferences.sessionManager.user.language ?: LocaleUtils.defaultLanguage)
    val languageState: MutableLiveData<Language> get() = selectedLanguage
    val languageData: MutableLiveData<Language> get() = selectedLanguage

    var loginTitle = ""
    var loginSubtitle = ""
    var loginButtonText = ""

    val isLoading = MutableLiveData(false)
    val navigationEvent = MutableLiveData<Event<String>>()
    val usernameError = MutableLiveData<Int?>()
    val passwordError = MutableLiveData<Int?>()
    val loginResult = MutableLiveData<Resource<*>?>()
    val forgotPasswordResult = MutableLiveData<Resource<*>?>()
    val identityProvider = MutableLiveData<IdentityProvider?>()

    val clientId: String get() = userRepository.preferences.application.getString(R.string.sso_client_id)
    val ssoEndpoint: String get() = userRepository.preferences.application.getString(R.string.sso_endpoint)

    /**
     * Signs on through the identity provider: its configuration is discovered first, then the
     * browser step starts from the login screen.
     */
    fun authenticateKeycloak(activity: Activity) {
        isLoading.value = true
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(ssoEndpoint)) { configuration, exception ->
            if (configuration == null) {
                isLoading.value = false
                loginResult.value = Resource.createError(exception ?: Exception("No sign-on configuration"))
            } else {
                MultiLambda(activity as LoginActivity, 7).invoke(configuration)
            }
        }
    }

    fun forgotPassword(login: String) {}

    fun register(login: String, password: String) {}
}
