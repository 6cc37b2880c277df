/*
 * Handles the two activity results of the avatar flow, picked by mode. Mode 0 takes a picked or
 * captured image and opens the square crop screen. Any other mode takes the crop result and
 * uploads it. The activity's photoUri and photoPath are shared state: mode 0 falls back to
 * photoUri, and both modes delete the file at photoPath and clear both fields once it is no longer
 * needed.
 */
package app.profile

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.shared.ResourceFactory
import com.qualavia.em.ui.profile.ChopAvatarActivity
import com.qualavia.em.ui.profile.ProfileActivity
import com.qualavia.em.utils.ErrorUtils
import kotlinx.coroutines.launch
import java.io.File

class AvatarCropResultListener(private val activity: ProfileActivity, private val mode: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            // Picked or captured image: open the crop screen
            0 -> {
                if (result.resultCode == RESULT_OK) {
                    val intent = Intent(activity, ChopAvatarActivity::class.java)
                    // A 1 to 1 ratio asks the crop screen for a square avatar.
                    intent.putExtra("EXTRA_IMAGE_RATIO_X", 1)
                    intent.putExtra("EXTRA_IMAGE_RATIO_Y", 1)
                    var data = result.data
                    var uri = if (data != null) data.data else null
                    if (data != null) {
                        val action: String? = data.action
                        if (action != null) {
                            // A camera capture lives at the activity's photoUri, so any uri in the
                            // result is replaced. For example, action ACTION_IMAGE_CAPTURE with
                            // data uri X sends photoUri, not X.
                            if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                                uri = activity.photoUri
                            }
                        }
                    }
                    // This also covers a result with no data at all.
                    if (uri == null) uri = activity.photoUri
                    intent.data = uri
                    activity.galleryLauncher.launch(intent)
                } else if (activity.photoPath != null) {
                    run {
                        val photosFile = File(activity.photoPath!!)
                        if (photosFile.exists()) {
                            val didDeleted = photosFile.delete()
                            Log.i("Deleted image", activity.photoPath!! + " " + didDeleted)
                        }
                        activity.photoUri = null
                        activity.photoPath = null
                    }
                }
            }
            // Crop finished: upload the cropped avatar
            else -> {
                if (result.resultCode == RESULT_OK) {
                    val savedPath = ProfileViewModel.pendingCropPath;
                    // The path is reset before use, so a later crop result cannot upload the same
                    // path again. An empty path skips the upload.
                    ProfileViewModel.pendingCropPath = ""

                    if (savedPath.isNotEmpty()) {
                        val viewModel = activity.viewModel
                        // Set at once, before the coroutine runs: a posted loading state would come after an
                        // answer that the upload gives without suspending, and hide it.
                        viewModel.avatarState.value = ResourceFactory.loading(null)

                        viewModel.viewModelScope.launch {
                            try {
                                val resource = viewModel.repository.fetchAvatarUrl(savedPath)
                                if (resource.status == Resource.Status.SUCCESS) {
                                    // avatarSuccess is set before avatarState, so an observer of
                                    // avatarState already finds it true.
                                    viewModel.avatarSuccess.value = true
                                }
                                viewModel.avatarState.value = resource
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                ErrorUtils.postError(Resource, e, viewModel.avatarState)
                            }

                        }
                    }
                } else {
                    println("Image crop failed")
                }

                // This runs whatever the crop result, so the temporary photo is removed after both
                // success and failure.
                if (activity.photoPath != null) {
                    run {
                        val photosFile = File(activity.photoPath!!)
                        if (photosFile.exists()) {
                            val didDeleted = photosFile.delete()
                            Log.i("Deleted image", activity.photoPath!! + " " + didDeleted)
                        }
                        activity.photoUri = null
                        activity.photoPath = null
                    }
                }
            }
        }
    }
}
