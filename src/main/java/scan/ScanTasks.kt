/*
 * ScanMethod names the two ways a code is read. ScanFetchCoroutine is a coroutine body that
 * ignores its scope and calls fetchScanCoroutine with its view model.
 */
package scan

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// How the scanned code was read: 1 in the intent's METHOD is a search, anything else a QR code.
enum class ScanMethod { QR, SEARCH }

// The scan result's fetch, as the screen launches it.
class ScanFetchCoroutine(val viewModel: ScanViewModel, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchScanCoroutine(viewModel)
}
