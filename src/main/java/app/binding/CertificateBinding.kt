/*
 * Holds the certificate screen's views as lateinit fields; reading one before it is assigned
 * throws. The getters below are second names for five of these views, so either name reaches the
 * same view.
 */
package app.binding

import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.barteksc.pdfviewer.PDFView
import com.qualavia.em.utils.ZoomableImageView

// View binding of the certificate screen (layout activity_certificate_file), filled by the screen.
class CertificateBinding {
    lateinit var root: ConstraintLayout
    lateinit var certificatePhoto: ZoomableImageView
    lateinit var messageTextView: TextView
    lateinit var closeImageButton: ImageButton
    lateinit var contentLayout: ConstraintLayout
    lateinit var certificateTitle: TextView
    lateinit var certificatePdf: PDFView
    lateinit var downloadTextView: TextView
    lateinit var progressBar: ProgressBar

    val container get() = contentLayout
    val imageView get() = certificatePhoto
    val pdfView get() = certificatePdf
    val fileTextView get() = downloadTextView
    val errorTextView get() = messageTextView
}
