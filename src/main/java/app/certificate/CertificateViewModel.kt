/*
 * Downloads a certificate or proof file through the use case, keeps it as a File in
 * certificateFile, and offers it for saving through a create-document picker. Both downloads go
 * through keepFile, which stores the file and reports on proofFileState, so that state shows the
 * outcome of either download. The label and extension must be set first: downloads use them, and
 * openFile refuses when the file, label or extension is missing. removeFile deletes the kept file
 * from disk.
 */
package app.certificate

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.units.UserRepository
import app.usecase.UseCase
import com.qualavia.em.data.model.shared.Resource
import errors.MessageException
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.launch
import utils.ErrorUtils

enum class FileType { PHOTO, PDF }

typealias CertificateFileType = FileType

// A certificate's file: downloaded from its URL or by its training id, shown, and saved where the
// user chooses.
class CertificateViewModel(val userRepository: UserRepository, val repository: UseCase) : ViewModel() {
    val certificateState = MutableLiveData<Resource<*>>()
    val openFileState = MutableLiveData<Resource<*>>()
    val proofFileState = MutableLiveData<Resource<*>>()
    val certificateResource = MutableLiveData<Resource<*>>()
    val certificateData = MutableLiveData<InputStream>()
    val proofFileData = MutableLiveData<InputStream>()
    val certificateFile = MutableLiveData<File?>()

    var fileType: FileType? = null
    var label = ""
    var extension: String? = null
    var proofFileUrl = ""

    val certName get() = label
    /**
     * Each read opens a new stream on the file, which the reader must close; the value is null
     * when no file is kept.
     */
    val fileStream: InputStream? get() = certificateFile.value?.inputStream()
    val appServices get() = repository

    suspend fun downloadProofFile(url: String) {
        // The URL is remembered so that fetchProofFile can download it again.
        proofFileUrl = url
        keepFile { repository.downloadFile(url, label, extension ?: "") }
    }

    suspend fun downloadCertificate(id: Int) = keepFile { repository.downloadCertificate(id, label) }

    /**
     * Loading is posted before the launch. If no URL was ever set, the empty string is requested.
     */
    fun fetchProofFile() {
        proofFileState.value = Resource.loading(null)
        viewModelScope.launch { downloadProofFile(proofFileUrl) }
    }

    fun removeFile() {
        // The file is deleted from disk before the reference is dropped; with no file, both steps
        // do nothing.
        certificateFile.value?.delete()
        certificateFile.value = null
    }

    // Asks where to save the loaded file, under the certificate's name and the time.
    fun openFile(launcher: ActivityResultLauncher<Intent>) {
        val ext = extension
        if (certificateFile.value == null || label.isEmpty() || ext.isNullOrEmpty()) {
            openFileState.value = Resource.createError(MessageException("No file to save"))
            return
        }
        launcher.launch(
            Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("application/$ext")
                .putExtra(Intent.EXTRA_TITLE, "${label}_${System.currentTimeMillis()}.$ext")
        )
        // Success means only that the picker was launched, not that the file was written.
        openFileState.value = Resource.createSuccess(true)
    }

    private suspend fun keepFile(download: suspend () -> File) {
        try {
            val file = download()
            certificateFile.value = file
            proofFileState.value = Resource.createSuccess(file)
        } catch (e: Exception) {
            // A failure is logged to stderr and then posted to proofFileState.
            e.printStackTrace()
            ErrorUtils.postError(Resource, e, proofFileState)
        }
    }
}
