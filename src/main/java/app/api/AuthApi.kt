/*
 * Sends authentication requests through ApiService and turns the replies into network models. Both
 * login paths build a flat string map and add a lowercased language when one is given. After
 * sending, they store any non-empty token under "user_token" in the SharedPreferences reached
 * through prefs.target. The password login nests its fields under "api", and password reset nests
 * its fields under "user". Password reset reads a raw JSON reply and then returns the user, throws
 * the parsed errors, or throws a generic exception.
 */
package app.api

import android.content.SharedPreferences
import com.qualavia.libraries.network.exceptions.ResetPasswordException
import com.qualavia.libraries.network.models.auth.LoginResponseNetworkModel
import com.qualavia.libraries.network.models.auth.ResetPasswordResponseNetworkModel
import com.qualavia.libraries.network.models.user.UserProfileNetworkModel
import com.google.gson.Gson
import service.ApiService
import lottie.Database
import lottie.MultiAdapter

class AuthApi(
    private val api: ApiService,
    private val database: Database,
    val prefs: MultiAdapter
) {
    /**
     * Passes the id straight to the service and stores no token.
     */
    suspend fun fetchById(id: Int): LoginResponseNetworkModel {
        return api.fetchAuthById(id)
    }

    suspend fun loginWithToken(email: String, accessToken: String, baseUrl: String, language: String?): LoginResponseNetworkModel? {
        val body = HashMap<String, String>().apply {
            put("email", email)
            put("access_token", accessToken)
            put("base_url", baseUrl)
            // A null or empty language leaves the key out, so "EN" is sent as "en" and "" sends
            // nothing.
            if (language != null && language.isNotEmpty()) {
                put("language", language.lowercase())
            }
        }
        val response = api.postTokenLogin(body)
        val userToken = response.token
        if (!userToken.isNullOrEmpty()) {
            // Keep the session token for later requests
            val editor = (prefs.target as SharedPreferences).edit()
            editor.putString("user_token", response.token!!)
            editor.apply()
        }
        return response
    }

    suspend fun login(login: String, password: String, language: String?): LoginResponseNetworkModel? {
        val body = HashMap<String, String>().apply {
            put("login", login)
            put("password", password)
            if (language != null && language.isNotEmpty()) {
                put("language", language.lowercase())
            }
        }
        // The credentials go out wrapped as {"api": {...}}, while loginWithToken sends its fields
        // at the top level.
        val bodyAPi = HashMap<String, HashMap<String, String>>().apply {
            put("api", body)
        }
        val response = api.postLogin(bodyAPi)
        val userToken = response.token
        if (!userToken.isNullOrEmpty()) {
            // Keep the session token for later requests
            val editor = (prefs.target as SharedPreferences).edit()
            editor.putString("user_token", response.token!!)
            editor.apply()
        }
        return response
    }

    suspend fun resetPassword(resetPasswordToken: String, password: String, passwordConfirmation: String): UserProfileNetworkModel {
        val body = HashMap<String, String>().apply {
            put("reset_password_token", resetPasswordToken)
            put("password", password)
            put("password_confirmation", passwordConfirmation)
        }
        val bodyUser = HashMap<String, HashMap<String, String>>().apply {
            put("user", body)
        }
        val response = api.postResetPassword(bodyUser)
        // The "user" key is checked first, so a reply holding both "user" and "errors" returns the
        // user.
        if (response.has("user")) {
            val resetPasswordResponse = Gson()
                .fromJson(
                    response,
                    ResetPasswordResponseNetworkModel::class.java
                )
            return resetPasswordResponse.user
        }

        // The "errors" object is parsed into ResetPasswordException and thrown to the caller.
        if (response.has("errors")) {
            throw Gson()
                .fromJson(
                    response.get("errors"),
                    ResetPasswordException::class.java
                )
        }
        // Reached only when the reply has neither a "user" nor an "errors" key.
        throw Exception("Reset Password Network Error")
    }
}
