/*
 * Fetches access modes from the data source and stores a successful payload in detailResource. The
 * full response, failed or not, goes to dataResource, and exceptions are printed and posted there.
 */
package app.businessunit

import com.qualavia.em.data.model.shared.Resource
import utils.ErrorUtils

suspend fun loadResource(viewModel: DataViewModel) {
    val resource = viewModel.dataResource
    try {
        val response = viewModel.dataSource.getAccessModes()
        if (response.status == Resource.Status.SUCCESS) {
            viewModel.detailResource.value = response.data!!
        }
        resource.value = response
    } catch (exception: Exception) {
        exception.printStackTrace()
        ErrorUtils.postError(Resource.Companion, exception, resource)
    }
}
