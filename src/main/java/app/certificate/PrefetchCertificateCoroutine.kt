/*
 * Asks the app services to prefetch certificates, printing and swallowing any Exception so the
 * launching coroutine does not fail.
 */
package app.certificate

class PrefetchCertificateCoroutine(
    val viewModel: CertificateViewModel
) {
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun run() {
        try {
            viewModel.appServices.prefetchCertificates()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
