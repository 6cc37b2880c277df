/*
 * Loads the profile from userRepository and stores its data in profileDetails on success. It then
 * publishes the resource, or an error built from a thrown exception, to loadState.
 */
package app.profile

import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.utils.ErrorUtils
import kotlinx.coroutines.CoroutineScope

class LoadCountriesCoroutine(private val viewModel: ProfileViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val mediatorLiveData = viewModel.loadState

        try {
            val resource = viewModel.userRepository.loadProfile()

            if (resource.status == Resource.Status.SUCCESS) {
                // A success with null data throws here and is posted as an error by the catch.
                viewModel.profileDetails.value = resource.data!!
            }

            mediatorLiveData.value = resource
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorUtils.postError(Resource, e, mediatorLiveData)
        }
    }
}
