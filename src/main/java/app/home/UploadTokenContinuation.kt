package app.home

import android.util.Log
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.NotificationToken

/**
 * Registers the push token, and posts the returned NotificationToken to tokenState only on
 * SUCCESS. Other statuses are ignored, and exceptions are only logged.
 */
suspend fun HomeViewModel.uploadToken(token: String) {
    try {
        val response = repository.registerFcmToken(token)
        if (response.status == Resource.Status.SUCCESS) { val receipt = response.data as NotificationToken; tokenState.postValue(receipt) }
    } catch (e: Exception) { Log.e("HomeViewModel", "Error on sending token to server", e) }
}
