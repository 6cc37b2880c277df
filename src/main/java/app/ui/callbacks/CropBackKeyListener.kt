package app.ui.callbacks

import android.content.DialogInterface
import android.view.KeyEvent
import com.canhub.cropper.CropImageActivity

/**
 * Handles back key dialog press logic.
 *
 * @param activity *(CropImageActivity)* CropImage activity instance
 */
class CropBackKeyListener(val activity: CropImageActivity) : DialogInterface.OnKeyListener {

  override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {

    // Only ACTION_UP acts, so one press runs this once.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
      activity.k()
      activity.finish()
    }

    // Every key is reported as handled, which blocks the dialog's default handling.
    return true
  }
}
