/*
 * Fetches the scanned employee using the view model's scanCode and scanToken, copies the model
 * into employeeData only on SUCCESS, then publishes the whole result to loadState. Any exception
 * is printed and passed to emitError with loadState.
 */
package scan

import com.qualavia.em.data.model.shared.Resource
import extensions.emitError
import model.ScannedEmployeeModel

suspend fun fetchScanCoroutine(viewModel: ScanViewModel) {
    val state = viewModel.loadState
    try {
        val result = viewModel.repository.fetchScannedEmployee(viewModel.scanCode, viewModel.scanToken)
        if (result.status == Resource.Status.SUCCESS) {
            @Suppress("UNCHECKED_CAST")
            val model = result.data as ScannedEmployeeModel
            viewModel.employeeData.value = model
        }
        // Set after employeeData, so a loadState observer that reads employeeData already sees the
        // new model.
        state.value = result
    } catch (e: Exception) {
        e.printStackTrace()
        Resource.emitError(e, state)
    }
}
