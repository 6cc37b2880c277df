/*
 * Sends a new notification token for the signed-in user and records the outcome on a
 * NotificationToken that is saved through SessionManager. The task runs as a suspend lambda taking
 * a CoroutineScope and delegates to upload(). upload() reads the stored user token and calls
 * UserApi only when that token is non-empty. It then saves the NotificationToken whether the call
 * succeeded, was skipped or threw.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.api.UserApi
import com.qualavia.em.application.EmFireBaseMessagingService
import com.qualavia.em.data.model.user.NotificationToken
import lottie.MultiAdapter
import session.SessionManager
import com.qualavia.em.R

class TokenUploadTask(private val messagingService: EmFireBaseMessagingService, private val newToken: String, private val notificationToken: NotificationToken) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    constructor(messagingService: EmFireBaseMessagingService, newToken: String, notificationToken: NotificationToken, continuation: kotlin.coroutines.Continuation<*>?) :
        this(messagingService, newToken, notificationToken)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = upload()

    suspend fun upload() {
        val applicationContext: Context = messagingService.applicationContext
        val preferencesAdapter: MultiAdapter = NetworkModule.provideNetworkPreferences(applicationContext)
        val userService: UserApi = UserApi(NetworkModule.provideApiService(applicationContext))

        val preferences = messagingService.applicationContext.getSharedPreferences(messagingService.getString(R.string.qualavia_app_preferences), Context.MODE_PRIVATE)
        val sessionManager = SessionManager(preferences)

        try {
            // A missing key or a null result yields an empty string. A target that is not
            // SharedPreferences throws ClassCastException, and the catch below turns that into
            // isSent = false.
            val userToken = (preferencesAdapter.target as SharedPreferences).getString("user_token", "") ?: ""
            if (userToken.length > 0) {
                // isSent becomes true only if this call returns without throwing.
                userService.retryWithToken(newToken, 3, 1000)
                notificationToken.isSent = true
            } else {
                notificationToken.isSent = false
            }
        } catch (e: Exception) {
            notificationToken.isSent = false
            Log.e(messagingService.logTag, "Error sending token", e)
        } finally {
            // The token state is stored whether or not the upload succeeded.
            sessionManager.saveNotificationToken(notificationToken)
        }
    }
}
