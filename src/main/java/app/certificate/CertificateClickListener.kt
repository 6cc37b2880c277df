/*
 * Handles clicks on the certificate screen. The download branch records an analytics event, then
 * chooses a fetch by certificate id or by proof file URL. It marks certificateResource as loading
 * and launches that fetch in the view model's scope, and the fetch posts its result back to the
 * view model's LiveData.
 */
package app.certificate

import android.view.View
import androidx.lifecycle.viewModelScope
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.ui.certificate.CertificateFileActivity
import kotlinx.coroutines.launch
import sdk.pendo.io.Pendo

class CertificateClickListener(
    val activity: CertificateFileActivity,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Type 0 closes the screen; any other type starts the certificate download
        when (type) {
            0 -> activity.finish()

            else -> {
                Pendo.track("Download_Certificate", hashMapOf<String, Any>(
                    "sc_mobile_environment" to activity.getString(R.string.sc_mobile_environment)
                ))

                val resource = activity.viewModel.certificateResource.value
                // Repeat clicks are ignored while a fetch is in progress, but the analytics event
                // above has already been tracked by then.
                if (resource != null && resource.status == Resource.Status.LOADING) return
                val certificateId = activity.certificateId

                // An id wins over the URL. A null, zero or negative id falls back to the URL, and
                // a URL that does not start with "http" leads to no fetch at all.
                if (certificateId != null && certificateId > 0) {
                    val viewModel = activity.viewModel
                    // This is set synchronously before the launch, so a second click in the
                    // meantime sees LOADING and returns early.
                    viewModel.certificateResource.value = Resource.loading(null)
                    viewModel.viewModelScope.launch {
                        FetchCertificateByIdCoroutine(viewModel, certificateId).run()
                    }
                } else if (activity.proofFileUrl.startsWith("http")) {
                    val viewModel = activity.viewModel
                    val url = activity.proofFileUrl
                    viewModel.certificateResource.value = Resource.loading(null)
                    viewModel.viewModelScope.launch {
                        FetchCertificateByUrlCoroutine(viewModel, url).run()
                    }
                }
            }
        }
    }
}
