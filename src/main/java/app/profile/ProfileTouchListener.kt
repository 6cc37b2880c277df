/*
 * Opens the matching picker when the birthday, country or province field is tapped, with kind
 * selecting which one, and hides the keyboard first. Every branch returns false, so the touch is
 * not consumed and the view still handles it normally.
 */
package app.profile

import android.view.MotionEvent
import android.view.View
import com.qualavia.em.ui.profile.CountriesPickerFragment
import com.qualavia.em.ui.profile.ProfileActivity
import com.qualavia.em.ui.profile.ProvincesPickerFragment

class ProfileTouchListener(
    val activity: ProfileActivity,
    val kind: Int,
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?) =
        when (kind) {
            // Birthday field opens the date picker
            0 -> {
                // Acting only on ACTION_UP opens the picker once per tap rather than on press or
                // drag. The view must be non-null, since v!! throws otherwise.
                if (event?.action == MotionEvent.ACTION_UP) {
                    activity.hideKeyboard(v!!)
                    activity.showDatePicker()
                }
                false
            }

            // Country field opens the country picker
            1 -> {
                if (event?.action == MotionEvent.ACTION_UP) {
                    activity.hideKeyboard(v!!)
                    // The tag lookup keeps repeated taps from stacking a second country picker.
                    // The province branch does the same with its own tag.
                    if (activity.supportFragmentManager.findFragmentByTag("countryPicker") == null) {
                        CountriesPickerFragment().show(
                            activity.supportFragmentManager,
                            "countryPicker"
                        )
                    }
                }
                false
            }

            // Province field opens the province picker
            else -> {
                if (event?.action == MotionEvent.ACTION_UP) {
                    activity.hideKeyboard(v!!)
                    if (activity.supportFragmentManager.findFragmentByTag("provincePicker") == null) {
                        ProvincesPickerFragment().show(
                            activity.supportFragmentManager,
                            "provincePicker"
                        )
                    }
                }
                false
            }
        }
}
