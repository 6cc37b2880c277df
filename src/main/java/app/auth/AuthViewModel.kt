/*
 * Drives the login screen through LiveData. Sign-on goes from authenticateKeycloak, which
 * discovers the configuration and hands it to the login activity, to handleAuthorizationResult,
 * which swaps the code for tokens, and then to signIn, which logs in on the server, saves the
 * session and emits a navigation event. The form actions forgotPassword and register either set
 * error codes or post Resource results, and they share isLoading. Navigation is wrapped in
 * one-shot Event objects, so a screen that observes again does not repeat it.
 */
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
import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.mapping.LoginResponseMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import utils.ErrorUtils
import retrofit2.HttpException

/**
 * The login screen's state: the chosen language, the form's error codes, the pending request and
 * the navigation that follows a sign-in.
 */
class AuthViewModel(val userRepository: UserRepository) : ViewModel() {
    val loginRepository: UserRepository get() = userRepository

    /**
     * Starts from the session user's language and falls back to LocaleUtils.defaultLanguage.
     * languageState and languageData return this same object, so a change made through any of the
     * three names is seen by all.
     */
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
        // Discovery is asynchronous. When no configuration comes back, loading stops and the error
        // is posted, using the returned exception or a fallback message.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(ssoEndpoint)) { configuration, exception ->
            if (configuration == null) {
                isLoading.value = false
                loginResult.value = Resource.createError(exception ?: Exception("No sign-on configuration"))
            } else {
                // Needs the activity to be a LoginActivity; any other type throws
                // ClassCastException.
                MultiLambda(activity as LoginActivity, 7).invoke(configuration)
            }
        }
    }

    /**
     * The browser step's answer, as AppAuth hands it back: its code is exchanged for tokens, then
     * the server signs the user in with the access token. False when the result is not AppAuth's.
     */
    fun handleAuthorizationResult(context: Context, data: Intent?): Boolean {
        val response = data?.let { AuthorizationResponse.fromIntent(it) }
        val exception = data?.let { AuthorizationException.fromIntent(it) }
        // Three outcomes: no response and no exception means the intent is not AppAuth's and the
        // method returns false; an exception alone is posted as an error and returns true; a
        // response goes on to the token exchange.
        if (response == null) {
            if (exception == null) return false
            isLoading.value = false
            loginResult.value = Resource.createError(exception)
            return true
        }
        // The state is built from the browser step and later updated with the token response, so
        // signIn reads both the ID token and the access token from it.
        val authState = AuthState(response, exception)
        isLoading.value = true
        val service = AuthorizationService(context.applicationContext)
        service.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, tokenException ->
            service.dispose()
            authState.update(tokenResponse, tokenException)
            if (tokenResponse == null) {
                isLoading.value = false
                loginResult.value = Resource.createError(tokenException ?: Exception("No token"))
            } else {
                // signIn suspends, so it runs in viewModelScope and is cancelled when the view
                // model is cleared.
                viewModelScope.launch { signIn(authState) }
            }
        }
        // Returns true before the exchange ends; its outcome arrives later on loginResult.
        return true
    }

    // The token login on the server, for the e-mail of the ID token; the user is kept in the session.
    private suspend fun signIn(authState: AuthState) {
        try {
            // The e-mail claim of the ID token, or an empty string when the token or the claim is
            // missing.
            val email = authState.parsedIdToken?.additionalClaims?.get("email")?.toString() ?: ""
            val preferences = userRepository.preferences
            val response = withContext(Dispatchers.IO) {
                // The server call runs on the IO dispatcher. A missing access token is sent as an
                // empty string.
                preferences.authApi.loginWithToken(email, authState.accessToken ?: "", ssoEndpoint, selectedLanguage.value?.name)
            }
            // A null response throws here and is posted as an error by the catch below.
            val user = LoginResponseMapper.toUser(response!!)
            // The server's language wins; the screen's choice fills in only when the server sends
            // none.
            user.language = user.language ?: selectedLanguage.value
            // The user and auth state are saved before the navigation event, so the next screen
            // already finds the session.
            preferences.sessionManager.saveUser(user)
            preferences.saveAuthState(authState)
            loginResult.value = Resource.createSuccess(user)
            navigationEvent.value = Event("chooseBusinessUnit")
        } catch (e: Exception) {
            ErrorUtils.postError(Resource, e, loginResult)
        } finally {
            // Loading stops on both success and failure.
            isLoading.value = false
        }
    }

    /**
     * Forgot password from the login form: the typed login gets a reset link; with no login typed,
     * the forgot-password screen asks for the e-mail.
     */
    fun forgotPassword(login: String) {
        // A blank login, for example "   ", skips the request and opens the forgot-password
        // screen.
        if (login.isBlank()) {
            navigationEvent.value = Event("forgotPassword")
            return
        }
        isLoading.value = true
        viewModelScope.launch {
            try {
                forgotPasswordResult.value = userRepository.validateToken(login)
            } catch (e: Exception) {
                ErrorUtils.postError(Resource, e, forgotPasswordResult)
            }
        }
    }

    /**
     * A new account for the typed login and password. The form's rules come first; their codes
     * are the ones LoginInputsFragment shows (login: 2 required, 3 taken, 5 invalid, 7 too short,
     * 8 too long; password: 3 required, 4 too short, 5 too long).
     */
    fun register(login: String, password: String) {
        val trimmed = login.trim()
        // Checks run in order on the trimmed login. For example, "ab" gives 7, and "a b" gives 5
        // because the space fails the pattern.
        usernameError.value = when {
            trimmed.isEmpty() -> 2
            trimmed.length < 3 -> 7
            trimmed.length > 64 -> 8
            !trimmed.matches(Regex("[A-Za-z0-9._@+-]+")) -> 5
            else -> null
        }
        // Example: "secret" gives 4 and a 65-character password gives 5.
        passwordError.value = when {
            password.isEmpty() -> 3
            password.length < 8 -> 4
            password.length > 64 -> 5
            else -> null
        }
        // Both fields are checked before returning, so both errors show together.
        if (usernameError.value != null || passwordError.value != null) return
        isLoading.value = true
        viewModelScope.launch {
            try {
                loginResult.value = userRepository.register(trimmed, password, selectedLanguage.value)
            } catch (e: HttpException) {
                // A conflict from the server marks the login as taken, and the error is still
                // posted to loginResult.
                if (e.code() == 409) usernameError.value = 3
                ErrorUtils.postError(Resource, e, loginResult)
            } catch (e: Exception) {
                ErrorUtils.postError(Resource, e, loginResult)
            }
        }
    }
}
