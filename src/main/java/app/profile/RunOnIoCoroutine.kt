/*
 * Runs loadUserProfileBlock on the IO dispatcher and suspends the caller until it ends. Any
 * exception is posted to loadState, and the block's return value is not used.
 */
package app.profile

import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.utils.ErrorUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RunOnIoCoroutine(private val viewModel: ProfileViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) {
                viewModel.userRepository.loadUserProfileBlock()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorUtils.postError(Resource, e, viewModel.loadState)
        }
    }
}
