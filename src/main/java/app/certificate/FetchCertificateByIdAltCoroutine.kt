/*
 * Fetches a certificate by id through the view model's app services. On success the data goes to
 * proofFileData, and the whole resource is always posted to certificateResource. An exception
 * becomes an error resource through ErrorUtils.
 */
package app.certificate

import app.errors.ErrorUtils
import com.qualavia.em.data.model.shared.Resource

class FetchCertificateByIdAltCoroutine(
    val viewModel: CertificateViewModel,
    val certificateId: Int
) {
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun run() {
        val resource = viewModel.certificateResource
        try {
            val certificateResource = viewModel.appServices.getCertificateById(certificateId)
            if (certificateResource.status == Resource.Status.SUCCESS) {
                // The !! assumes a successful resource carries data; a null here throws and is
                // posted as an error below.
                viewModel.proofFileData.postValue(certificateResource.data!!)
            }
            resource.postValue(certificateResource)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorUtils.postError(Resource, e, resource)
        }
    }
}
