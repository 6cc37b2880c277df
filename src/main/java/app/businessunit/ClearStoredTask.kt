/*
 * Runs syncBusinessUnits with the view model's data source on the IO dispatcher. Any exception is
 * printed and posted as an error into dataResource.
 */
package app.businessunit

import app.units.syncBusinessUnits
import com.qualavia.em.data.model.shared.Resource
import utils.ErrorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearStored(viewModel: DataViewModel) {
    try {
        val dataSource = viewModel.dataSource
        // The call is moved off the caller's dispatcher, and this function suspends until it
        // finishes.
        withContext(Dispatchers.IO) {
            syncBusinessUnits(dataSource)
        }
    } catch (exception: Exception) {
        exception.printStackTrace()
        val resource = viewModel.dataResource
        ErrorUtils.postError(Resource.Companion, exception, resource)
    }
}
