/*
 * Loads the stored auth state, updates credentials when it holds a usable token, then runs
 * RefreshJob and sets profileState to true. Any exception in these steps posts the sign_out_failed
 * error to resourceState, and profileState is then not set.
 */
package app.home

import com.qualavia.em.data.model.shared.Resource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.repository.RefreshJob
import app.repository.UpdateCredentialsJob
import com.qualavia.em.R

class SyncCourseStatusJob(private val viewModel: HomeViewModel) {

    suspend fun invoke() {
        try {
            val request = viewModel.repository.loadAuthState()
            // Credentials are only updated for a stored state without error that still holds a token
            if (request != null && request.authorizationException == null && (request.accessToken != null || (request.lastTokenResponse?.idToken ?: request.lastAuthorizationResponse?.idToken) != null)) {
                // withContext suspends until execute finishes on the IO dispatcher, so the refresh
                // below starts only after the credentials are updated.
                withContext(Dispatchers.IO) { UpdateCredentialsJob(viewModel.repository, viewModel.signOutClientId, viewModel.signOutRedirectUri, request).execute() }
            }
            withContext(Dispatchers.IO) { RefreshJob(viewModel.repository).execute() }
            // profileState is set only after both jobs have completed without an exception.
            viewModel.profileState.value = true
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.resourceState.value = Resource.createError(R.string.sign_out_failed)
        }
    }
}
