/*
 * Calls updateScannerStatus for the given unit and publishes the result to dataResource.
 * Exceptions are printed and posted there as an error.
 */
package app.businessunit

import com.qualavia.em.data.model.shared.Resource
import utils.ErrorUtils

suspend fun loadStatus(viewModel: DataViewModel, unit: Int) {
    val resource = viewModel.dataResource
    try {
        val response = viewModel.dataSource.updateScannerStatus(unit)
        resource.value = response
    } catch (exception: Exception) {
        exception.printStackTrace()
        ErrorUtils.postError(Resource.Companion, exception, resource)
    }
}
