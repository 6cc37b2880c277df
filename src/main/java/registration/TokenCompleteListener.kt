/*
 * Handles the finished token task. A failed task is logged and ends the call, and a null result
 * ends it without a log. Otherwise the token is compared with the record kept by the session
 * manager, and then either that record is pushed to tokenState or an upload is launched.
 */
package registration

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.home.HomeViewModel
import app.home.uploadToken
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch

/**
 * Hears the push token of this device (kind 18): a token that the server already has is only
 * published, any other one is sent to the server.
 */
class TokenCompleteListener(val viewModel: HomeViewModel, val kind: Int) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            Log.e("HomeActivity", "Fetching FCM registration token failed")
            return
        }
        val token = task.result ?: return
        val saved = viewModel.repository.dataSource.sessionManager.notificationToken
        // Both checks are needed: a matching token that was never marked sent is uploaded again.
        if (token == saved.fcmToken && saved.isSent) {
            viewModel.tokenState.value = saved
        } else {
            viewModel.viewModelScope.launch { viewModel.uploadToken(token) }
        }
        Log.d("HomeActivity", "FCM Token received")
    }
}
