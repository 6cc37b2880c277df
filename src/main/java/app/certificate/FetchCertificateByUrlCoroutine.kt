/*
 * Fetches a certificate by URL and, on success, posts its data to certificateData. Any exception
 * is turned by ErrorUtils into an error posted to certificateResource.
 */
package app.certificate

import app.errors.ErrorUtils
import com.qualavia.em.data.model.shared.Resource

class FetchCertificateByUrlCoroutine(
    val viewModel: CertificateViewModel,
    val url: String
) {
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun run() {
        val resource = viewModel.certificateResource
        try {
            val certificateResource = viewModel.appServices.getCertificateByUrl(url)
            if (certificateResource.status == Resource.Status.SUCCESS) {
                viewModel.certificateData.postValue(certificateResource.data!!)
            }
            // This is posted for every status, so LOADING set by the click handler is always
            // replaced unless an exception escapes.
            resource.postValue(certificateResource)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorUtils.postError(Resource, e, resource)
        }
    }
}
