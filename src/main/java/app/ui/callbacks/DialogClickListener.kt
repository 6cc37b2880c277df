/*
 * Routes a dialog button click to one action chosen by sourceType, casting clickTarget to the type
 * that case expects. Case 0 turns the chosen item into a camera or gallery source for an
 * image-source handler. Cases 2 to 4 act on a fragment's listener activity. Any other value treats
 * the target as an update dialog whose splash activity opens the store link and then closes. A
 * sourceType that does not match the target's real type throws ClassCastException.
 */
package app.ui.callbacks

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.qualavia.em.ui.main.HomeActivity
import com.qualavia.em.ui.main.LogoutDialogFragment
import com.qualavia.em.ui.profile.DatePickerFragment
import com.qualavia.em.ui.profile.ProfileActivity
import com.qualavia.em.ui.profile.SaveAlertDialogFragment
import com.qualavia.em.ui.splash.RequiredUpdateDialogFragment
import com.qualavia.em.ui.splash.SplashActivity

/**
 * Handles dialog click logic.
 *
 * @param clickTarget *(Any)* object the click is dispatched to
 * @param sourceType *(Int)* selects how the click is handled
 */
class DialogClickListener(val clickTarget: Any, val sourceType: Int) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    when (sourceType) {
      0 -> {
        val handler = clickTarget as ImageSourceHandler
        // Only item index 0 picks the camera; any other index, for example 1, picks the gallery.
        val source = if (which == 0) ImageSource.CAMERA else ImageSource.GALLERY
        handler.invoke(source)
      }
      // Cases 2 to 4 do nothing when the fragment's listener is null.
      2 -> {
        (clickTarget as LogoutDialogFragment).listener?.let { activity -> (activity as HomeActivity).getViewModel().logout() }
      }
      3 -> {
        (clickTarget as DatePickerFragment).listener?.let { activity ->
          (activity as ProfileActivity).binding.dateInput.setText("")
        }
      }
      4 -> {
        (clickTarget as SaveAlertDialogFragment).listener?.let { activity -> (activity as ProfileActivity).finish() }
      }
      else -> {
        (clickTarget as RequiredUpdateDialogFragment).listener?.let { activity ->
          val internalActivity = activity as SplashActivity

          // A missing update info or store link falls back to an empty string, which fails the
          // check below, so no intent is sent.
          val url =
            internalActivity.viewModel.updateInfo.value?.versionInfo?.storeUrl ?: ""

          // Only links starting with http, which also covers https, are opened.
          if (url.startsWith("http")) {
            try {
              val appStoreIntent =
                Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }

              internalActivity.startActivity(appStoreIntent)
            } catch (e: Exception) {
              // A failed start, for example when no app can handle the link, is only logged.
              e.printStackTrace()
            }
          }
          // The splash activity closes whether or not the link opened.
          internalActivity.finish()
        }
      }
    }
  }
}
