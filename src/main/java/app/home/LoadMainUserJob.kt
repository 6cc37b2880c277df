/*
 * Fetches the user profile and, on success, publishes the user to notificationState and copies its
 * loading flag. Failures and exceptions change no state; an exception only prints its stack trace.
 */
package app.home

import com.qualavia.em.data.model.shared.Resource

import model.MainUserModel

class LoadMainUserJob(private val viewModel: HomeViewModel) {

    suspend fun invoke() {
        try {
            val result = viewModel.repository.fetchUserProfile()
            if (result.status == Resource.Status.SUCCESS) {
                val user = result.data as MainUserModel
                viewModel.notificationState.value = user
                // The loading value is written only when it differs, so observers are not notified
                // again with the same value.
                if (user.loading != viewModel.loading.value) {
                    viewModel.loading.value = user.loading
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
