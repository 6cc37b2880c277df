/*
 * Fetches the provinces of countryId and stores them in provinces on success. It publishes the
 * resource, or a posted error, to loadState.
 */
package app.profile

import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.utils.ErrorUtils
import kotlinx.coroutines.CoroutineScope

class LoadProvincesCoroutine(private val viewModel: ProfileViewModel, private val countryId: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val mediatorLiveData = viewModel.loadState

        try {
            val resource = viewModel.profileRepository.fetchProvinces(countryId)

            if (resource.status == Resource.Status.SUCCESS) {
                viewModel.provinces.value = resource.data!!
            }

            mediatorLiveData.value = resource
        } catch (e: Exception) {
            e.printStackTrace()
            // Empties the list on failure, so a picker does not keep provinces from an earlier
            // fetch.
            viewModel.provinces.value = ArrayList()
            ErrorUtils.postError(Resource, e, mediatorLiveData)
        }
    }
}
