/*
 * Fetches a certificate by URL through the app services. On success the data is posted to
 * proofFileData, and the resource or an error built from a thrown exception is posted to
 * certificateResource.
 */
package app.certificate

import app.errors.ErrorUtils
import com.qualavia.em.data.model.shared.Resource

class FetchCertificateByUrlAltCoroutine(
    val viewModel: CertificateViewModel,
    val url: String
) {
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun run() {
        val resource = viewModel.certificateResource
        try {
            val certificateResource = viewModel.appServices.getCertificateByUrl(url)
            if (certificateResource.status == Resource.Status.SUCCESS) {
                // A successful resource without data throws here and is reported through the catch
                // block instead.
                viewModel.proofFileData.postValue(certificateResource.data!!)
            }
            resource.postValue(certificateResource)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorUtils.postError(Resource, e, resource)
        }
    }
}
