/*
 * Saves the current profileDetails through userRepository and sets saveState to true on success.
 * It then publishes the resource, or an error from a thrown exception, to loadState.
 */
package app.profile

import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.utils.ErrorUtils
import kotlinx.coroutines.CoroutineScope

class SaveProfileCoroutine(private val viewModel: ProfileViewModel) : suspend (CoroutineScope) -> Unit {
    constructor(viewModel: ProfileViewModel, continuation: kotlin.coroutines.Continuation<*>?) : this(viewModel)

    override suspend fun invoke(p1: CoroutineScope) {
        val mediatorLiveData = viewModel.loadState

        try {
            // A null profileDetails throws here, so the save is reported through loadState as an
            // error and never reaches the repository.
            val profileDetails = viewModel.profileDetails.value!!
            val resource = viewModel.userRepository.saveProfile(profileDetails)

            if (resource.status == Resource.Status.SUCCESS) {
                viewModel.saveState.value = true
            }

            mediatorLiveData.value = resource
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorUtils.postError(Resource, e, mediatorLiveData)
        }
    }
}
