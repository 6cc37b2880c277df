/*
 * Clears the repository session on the IO dispatcher. Any exception is printed and reported into
 * loadState through emitError instead of propagating.
 */
package scan

import com.qualavia.em.data.model.shared.Resource
import extensions.emitError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshScanCoroutine(viewModel: ScanViewModel) {
    val repo = viewModel.repository
    try {
        withContext(Dispatchers.IO) {
            repo.clearSession()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Resource.emitError(e, viewModel.loadState)
    }
}
