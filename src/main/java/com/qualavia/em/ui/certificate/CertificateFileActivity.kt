/*
 * Shows one certificate or proof file in a zoomable photo view or a PDF view, and lets the user
 * save a copy. onCreate builds the binding by hand, reads the id, title and URL from intent extras
 * and then from saved state, wires observers on three view model states, and only then starts one
 * of two downloads. A positive certificate id selects a PDF download by id; otherwise the label,
 * extension and type come from the proof URL's file name. The proofFileState observer picks the
 * viewer from viewModel.fileType, so the type must be set before a download starts. Saving goes
 * through openFile, whose result copies viewModel.fileStream into the document the user picks.
 */
package com.qualavia.em.ui.certificate

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.binding.CertificateBinding
import app.certificate.CertificateViewModel
import app.certificate.FileType
import app.toast.ToastUtils
import app.views.ViewFinder
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.utils.ZoomableImageView
import com.github.barteksc.pdfviewer.PDFView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import sdk.pendo.io.Pendo
import java.io.File
import java.util.Locale

@AndroidEntryPoint
class CertificateFileActivity : Hilt_CertificateFileActivity() {

    companion object {
        /**
         * Zero means no certificate id; only ids greater than this start the download by id.
         */
        const val defaultCode = 0
    }

    lateinit var binding: CertificateBinding

    var certificateId: Int? = null
    val viewModel: CertificateViewModel by viewModels()
    private var certificateTitle = ""
    var proofFileUrl = ""

    /**
     * The launcher is created as a property because registerForActivityResult must be called
     * before the activity reaches STARTED. The callback writes the loaded file to the document the user created.
     */
    val resultLauncher = registerForActivityResult(StartActivityForResult()) { result -> result.data?.data?.takeIf { result.resultCode == RESULT_OK }?.let { uri -> contentResolver.openOutputStream(uri)?.use { out -> viewModel.fileStream?.use { it.copyTo(out) } } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Pendo.track(
            "Certificate_View_Page",
            hashMapOf<String, Any>("sc_mobile_environment" to getString(R.string.pendo_id))
        )

        // The layout is inflated without a parent so its root can be cast to ConstraintLayout and
        // set as the content view.
        val view = layoutInflater.inflate(R.layout.activity_certificate_file, null, false)

        // Fails fast with the full resource name, such as "com.qualavia.em:id/certificate_photo",
        // rather than leaving a null view to surface later.
        fun <T : View> requireChild(id: Int): T =
            ViewFinder.findChildView<T>(id, view)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val certificatePhoto = requireChild<ZoomableImageView>(R.id.certificate_photo)
        val messageTextView = requireChild<TextView>(R.id.certificate_message)
        val closeImageButton = requireChild<ImageButton>(R.id.certificate_close)
        val contentLayout = requireChild<ConstraintLayout>(R.id.certificate_content)
        val titleTextView = requireChild<TextView>(R.id.certificate_title)
        val certificatePdf = requireChild<PDFView>(R.id.certificate_pdf)
        val downloadTextView = requireChild<TextView>(R.id.certificate_download)
        val progressBar = requireChild<ProgressBar>(R.id.progress_bar)

        // Every child must exist before setContentView; requireChild throws on the first missing
        // one.
        binding = CertificateBinding().also {
            it.root = view as ConstraintLayout
            it.certificatePhoto = certificatePhoto
            it.messageTextView = messageTextView
            it.closeImageButton = closeImageButton
            it.contentLayout = contentLayout
            it.certificateTitle = titleTextView
            it.certificatePdf = certificatePdf
            it.downloadTextView = downloadTextView
            it.progressBar = progressBar
        }
        setContentView(binding.root)

        /** Get certificate id and title */
        intent?.let { i ->
            if (i.hasExtra("CERTIFICATE_ID")) {
                // The default only applies if the extra holds no int, because hasExtra was checked
                // first.
                certificateId = i.getIntExtra("CERTIFICATE_ID", defaultCode)
            }
        }

        // Saved state is consulted only when the intent gave the default id, so a real id in the
        // intent always wins.
        if (certificateId == defaultCode && savedInstanceState != null) {
            certificateId =
                savedInstanceState.getInt("CERTIFICATE_ID", defaultCode)
        }

        intent?.let { i ->
            if (i.hasExtra("CERTIFICATE_TITLE")) {
                certificateTitle = i.getStringExtra("CERTIFICATE_TITLE") ?: ""
            }
        }

        if (certificateTitle.isEmpty() && savedInstanceState != null) {
            certificateTitle =
                savedInstanceState.getString("CERTIFICATE_TITLE", "") ?: ""
        }

        /** Get Proof file URL */
        intent?.let { i ->
            if (i.hasExtra("PROOF_FILE_URL")) {
                proofFileUrl = i.getStringExtra("PROOF_FILE_URL") ?: ""
            }
        }

        if (proofFileUrl.isEmpty() && savedInstanceState != null) {
            proofFileUrl =
                savedInstanceState.getString("PROOF_FILE_URL", "") ?: ""
        }

        /** Bind views */
        binding.messageTextView.visibility = View.GONE
        // INVISIBLE rather than GONE keeps both viewers laid out while hidden, so either can be
        // shown later without a layout jump.
        binding.certificatePhoto.visibility = View.INVISIBLE
        binding.certificatePdf.visibility = View.INVISIBLE
        binding.certificateTitle.text = certificateTitle
        binding.closeImageButton.setOnClickListener {
            finish()
        }
        // Saving is hidden until a file has loaded; the photo and PDF success branches turn it on.
        binding.downloadTextView.visibility = View.INVISIBLE
        binding.downloadTextView.setOnClickListener {
            // The launcher is passed in so the view model can start the document picker; the
            // launcher's callback then writes the file.
            viewModel.openFile(resultLauncher)
        }

        viewModel.certificateState.observe(this, Observer {
            if (it != null) {
                when (it.status) {
                    Resource.Status.SUCCESS -> {
                        // A successful certificate response replaces the title and proof URL
                        // before fetchProofFile runs, so later saves keep the server values.
                        if (it.data is Certificate) {
                            val cert = it.data as Certificate
                            certificateTitle = cert.title
                            binding.certificateTitle.text = certificateTitle
                            proofFileUrl = cert.proofFileUrl
                            viewModel.fetchProofFile()
                        }
                    }
                    Resource.Status.LOADING -> {
                    }
                    else -> {
                        // Any status besides success or loading shows the message and closes the
                        // screen; finish does not wait for the dialog.
                        DialogUtils.showMessage(
                            this,
                            getString(R.string.unknown_error_title),
                            it.message
                        )
                        finish()
                    }
                }
            }
        })

        viewModel.openFileState.observe(this, Observer {
            if (it != null) {
                // Every status but success, loading included, lands in the else branch, but only a
                // non-empty message produces the toast, and it shows the generic unsupported text,
                // not the message itself.
                when (it.status) {
                    Resource.Status.SUCCESS -> {}
                    else -> {
                        val message = it.message
                        if (message != null && message.isNotEmpty()) {
                            ToastUtils.showMessage(
                                getString(R.string.file_not_support_error_message),
                                this,
                                -1
                            )
                        }
                    }
                }
            }
        })

        viewModel.proofFileState.observe(this, Observer {
            if (it != null) {
                when (it.status) {
                    Resource.Status.SUCCESS -> {
                        if (it.data is File) {
                            val file = it.data as File

                            // An extension outside pdf, such as a trailing dot giving an empty
                            // string, leaves fileType null and reaches the unsupported branch,
                            // which also discards the file through removeFile.
                            when (viewModel.fileType) {
                                FileType.PHOTO -> {
                                    binding.certificatePhoto.setPhoto(file)
                                    binding.certificatePhoto.visibility = View.VISIBLE
                                    binding.progressBar.isVisible = false
                                    binding.downloadTextView.isVisible = true
                                }
                                FileType.PDF -> {
                                    // The PDF view reads the file through its configurator; load()
                                    // must be called for anything to render.
                                    binding.certificatePdf.fromFile(file).load()
                                    binding.certificatePdf.visibility = View.VISIBLE
                                    binding.progressBar.isVisible = false
                                    binding.downloadTextView.isVisible = true
                                }
                                else -> {
                                    binding.progressBar.isVisible = false
                                    DialogUtils.showMessage(
                                        this,
                                        getString(R.string.file_not_support_error_title),
                                        getString(R.string.file_not_support_error_message)
                                    )
                                    viewModel.removeFile()
                                }
                            }
                        }
                    }
                    Resource.Status.LOADING -> {
                    }
                    else -> {
                        binding.progressBar.isVisible = false
                        DialogUtils.showMessage(
                            this,
                            getString(R.string.unknown_error_title),
                            it.message
                        )
                    }
                }
            }
        })

        // A null id fails the first check, so the URL path also covers launches without an id
        // extra.
        if (certificateId != null && certificateId!! > defaultCode) {
            // For id 42 the label becomes "training_certificate_42" with extension "pdf", so the
            // saved file name follows the id.
            viewModel.label = "training_certificate_$certificateId"
            viewModel.extension = "pdf"
            viewModel.fileType = FileType.PDF
            val id = certificateId!!
            // The state is marked loading before the coroutine starts, so the observer never sees
            // a stale success from a previous view model value.
            viewModel.proofFileState.value = Resource.loading(null)
            // viewModelScope outlives the activity across a configuration change, so a rotation
            // does not cancel the download.
            viewModel.viewModelScope.launch {
                viewModel.downloadCertificate(id)
            }
        } else {
            /** Derive the file name and type from the proof file URL */
            val nameParts = proofFileUrl
                .substringBefore("?")
                .substringAfterLast("/")
                .split(".")
            // The extension is the part after the last dot; the name keeps any other dots.
            if (nameParts.size >= 2) {
                // The split on "_", the join with "_" and the trim only strip leading and trailing
                // underscores: for ".../files/_my_cert.v2.pdf?sig=x" the parts are ["_my_cert",
                // "v2", "pdf"], the label is "my_cert.v2" and the extension "pdf".
                viewModel.label = nameParts.dropLast(1).joinToString(".")
                    .split("_")
                    .joinToString("_")
                    .trim('_')
                    .also {
                        Log.e("filename", it)
                    }
                // A name without a dot gives one part, so label, extension and type keep whatever
                // the view model already held.
                viewModel.extension = nameParts.last()

                val extension = viewModel.extension

                // The comparison ignores case, so "PDF" also selects the PDF viewer; every other
                // non-empty extension, such as "jpg", is treated as a photo.
                viewModel.fileType = when {
                    extension?.lowercase(Locale.ROOT) == "pdf" -> FileType.PDF
                    extension != null && extension.isNotEmpty() -> FileType.PHOTO
                    else -> null
                }
            }
            val url = proofFileUrl
            viewModel.proofFileState.value = Resource.loading(null)
            Log.e("Proof File", url)
            viewModel.viewModelScope.launch {
                viewModel.downloadProofFile(url)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State is written only when an id is set, so a launch that came with only a URL restores
        // from its intent extras alone.
        certificateId?.let {
            outState.putInt("CERTIFICATE_ID", it)
            outState.putString("CERTIFICATE_TITLE", certificateTitle)
            outState.putString("PROOF_FILE_URL", proofFileUrl)
        }
        super.onSaveInstanceState(outState)
    }
}
