/*
 * Fetches a certificate by id and, on success, posts its data to certificateData. The full
 * resource, or an error built by ErrorUtils from a thrown exception, is then posted to
 * certificateResource.
 */
package app.certificate

import app.errors.ErrorUtils
import com.qualavia.em.data.model.shared.Resource

class FetchCertificateByIdCoroutine(
    val viewModel: CertificateViewModel,
    val certificateId: Int
) {
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun run() {
        val resource = viewModel.certificateResource
        try {
            val certificateResource = viewModel.appServices.getCertificateById(certificateId)
            if (certificateResource.status == Resource.Status.SUCCESS) {
                viewModel.certificateData.postValue(certificateResource.data!!)
            }
            // Posted after the data, so observers of certificateResource see SUCCESS only once
            // certificateData has been posted.
            resource.postValue(certificateResource)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorUtils.postError(Resource, e, resource)
        }
    }
}
