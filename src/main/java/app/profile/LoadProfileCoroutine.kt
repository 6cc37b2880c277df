/*
 * Fetches from profileRepository and, on success, stores the data in countries.
 */
package app.profile

import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.utils.ErrorUtils
import kotlinx.coroutines.CoroutineScope

class LoadProfileCoroutine(private val viewModel: ProfileViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val mediatorLiveData = viewModel.loadState

        try {
            val resource = viewModel.profileRepository.fetchProfile()
            if (resource.status == Resource.Status.SUCCESS) {
                viewModel.countries.value = resource.data!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // loadState is written only from this catch block; a returned resource of any status
            // is not published.
            ErrorUtils.postError(Resource, e, mediatorLiveData)
        }
    }
}
