/*
 * Observer callback for two kinds of view model values, chosen by type. Type 0 receives a
 * downloaded file stream and shows it in the PDF view or decodes it into the image view, depending
 * on the view model's file type. Other types receive a Resource and drive the progress bar. On
 * error they either send the user to login after a 401 or show the extracted message in a dialog.
 */
package app.certificate

import com.qualavia.em.R
import com.qualavia.em.ui.certificate.CertificateFileActivity
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.utils.ErrorManager
import com.qualavia.libraries.network.exceptions.NetworkException
import android.graphics.BitmapFactory
import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.io.InputStream

class CertificateFileObserver(
    val activity: CertificateFileActivity,
    val viewModel: CertificateViewModel,
    val type: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Type 0 shows a loaded file stream; any other type reacts to the download resource
        when (type) {
            0 -> {
                // A value that is not an InputStream makes this cast throw before any view
                // changes.
                val stream = value as InputStream
                activity.binding.fileTextView.visibility = View.VISIBLE
                if (viewModel.fileType == CertificateFileType.PDF) {
                    activity.binding.imageView.visibility = View.INVISIBLE
                    activity.binding.pdfView.visibility = View.VISIBLE
                    activity.binding.pdfView.fromStream(stream).load()
                } else {
                    activity.binding.imageView.visibility = View.VISIBLE
                    activity.binding.pdfView.visibility = View.INVISIBLE
                    try {
                        val bitmap = BitmapFactory.decodeStream(stream)
                        // decodeStream returns null for data it cannot decode, so a null bitmap
                        // and a thrown exception both end in the same not-shown message.
                        if (bitmap != null) {
                            activity.binding.imageView.setImageBitmap(bitmap)
                        } else {
                            activity.binding.errorTextView.text = activity.getString(R.string.certificate_not_shown)
                            activity.binding.errorTextView.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        activity.binding.errorTextView.text = activity.getString(R.string.certificate_not_shown)
                        activity.binding.errorTextView.visibility = View.VISIBLE
                        e.printStackTrace()
                    }
                }
            }

            else -> {
                val resource = value as Resource<*>
                when (resource.status) {
                    Resource.Status.LOADING -> activity.binding.progressBar.visibility = View.VISIBLE

                    Resource.Status.ERROR -> {
                        activity.binding.progressBar.visibility = View.GONE

                        val body = resource.data
                        // A 401 is recognised only when the resource's data is a NetworkException.
                        // Any other error, including one with no data, goes to the dialog branch.
                        if (body is NetworkException && body.code == 401) {
                            ErrorManager().resourceError(activity.binding.container.context, resource)

                            // The prefetch is launched in the view model scope before navigating
                            // to login. Its own coroutine swallows failures, so it cannot disturb
                            // the navigation.
                            viewModel.viewModelScope.launch { PrefetchCertificateCoroutine(viewModel).run() }

                            activity.navigateToLogin()
                        } else {
                            val msg = ErrorManager().extractResourceErrorMessage(
                                activity.binding.container.context,
                                resource
                            )
                            activity.showAlertDialog(msg, activity.getString(R.string.common_text_ok))
                        }
                    }

                    // SUCCESS and IDLE only hide the spinner; displaying the file is left to the
                    // type 0 observer.
                    Resource.Status.SUCCESS, Resource.Status.IDLE -> activity.binding.progressBar.visibility =
                        View.GONE
                }
            }
        }
    }
}
