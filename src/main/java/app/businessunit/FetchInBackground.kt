/*
 * Runs clearHiringClientCache with the view model's repository on the IO dispatcher. Any exception
 * is posted as an error into itemsResource, without being printed.
 */
package app.businessunit

import app.units.clearHiringClientCache
import com.qualavia.em.data.model.shared.Resource
import utils.ErrorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchInBackground(viewModel: PagingViewModel) {
    try {
        val repository = viewModel.repository
        withContext(Dispatchers.IO) {
            clearHiringClientCache(repository)
        }
    } catch (exception: Exception) {
        ErrorUtils.postError(Resource.Companion, exception, viewModel.itemsResource)
    }
}
