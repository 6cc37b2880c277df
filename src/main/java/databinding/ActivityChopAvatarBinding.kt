/*
 * Inflates the crop layout and finds its four views once, when the binding is made.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import com.canhub.cropper.CropImageView
import com.qualavia.em.R

// View binding of the avatar crop screen (layout activity_chop_avatar).
class ActivityChopAvatarBinding(val root: View) {
    val cropImageView: CropImageView = root.findViewById(R.id.cropImageView)
    val closeButton: View = root.findViewById(R.id.crop_close)
    val rotateButton: View = root.findViewById(R.id.crop_rotate)
    val saveButton: View = root.findViewById(R.id.crop_save)

    companion object {
        // With a null parent the root is attached nowhere, and its layout parameters are not
        // resolved against a parent.
        fun inflate(inflater: LayoutInflater) = ActivityChopAvatarBinding(inflater.inflate(R.layout.activity_chop_avatar, null))
    }
}
