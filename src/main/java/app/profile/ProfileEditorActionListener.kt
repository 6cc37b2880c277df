/*
 * Handles the keyboard's Next action on profile form fields, with kind choosing which field takes
 * focus next and whether a picker opens. Returning true tells the editor the action was consumed;
 * any other action id returns false, so the default editor handling still runs.
 */
package app.profile

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.qualavia.em.ui.profile.CountriesPickerFragment
import com.qualavia.em.ui.profile.ProfileActivity

class ProfileEditorActionListener(
    val activity: ProfileActivity,
    val kind: Int,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) =
        when (kind) {
            // Move on to the birthday and open the date picker
            0 -> {
                // Only IME_ACTION_NEXT is acted on; Done or any other action from this field falls
                // through to false.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    activity.binding.birthdayInput.requestFocus()
                    activity.hideKeyboard(activity.binding.birthdayInput)
                    activity.showDatePicker()
                    true
                } else {
                    false
                }
            }

            // Kinds 1 and 2 only move focus, to the second address line and to the unit field
            // respectively, without hiding the keyboard.
            1 -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    activity.binding.address2Input.requestFocus()
                    true
                } else {
                    false
                }
            }

            2 -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    activity.binding.unitInput.requestFocus()
                    true
                } else {
                    false
                }
            }

            // Move on to the country and open the country picker
            else -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    activity.binding.countryInput.requestFocus()
                    activity.hideKeyboard(activity.binding.countryInput)
                    // Any kind other than 0 to 2 lands here, e.g. 3. The tag lookup avoids showing
                    // a second country picker when one is already attached under "countryPicker",
                    // such as after repeated Next presses.
                    if (activity.supportFragmentManager.findFragmentByTag("countryPicker") == null) {
                        CountriesPickerFragment().show(
                            activity.supportFragmentManager,
                            "countryPicker"
                        )
                    }
                    true
                } else {
                    false
                }
            }
        }
}
