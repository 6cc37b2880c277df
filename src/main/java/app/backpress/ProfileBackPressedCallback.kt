/*
 * The callback is enabled from construction, so every back press goes to the profile's confirmExit
 * instead of the default finish.
 */
package app.backpress

import androidx.activity.OnBackPressedCallback
import com.qualavia.em.ui.profile.ProfileActivity

// Back on the profile asks before leaving unsaved changes.
class ProfileBackPressedCallback(val activity: ProfileActivity, val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = activity.confirmExit()
}
