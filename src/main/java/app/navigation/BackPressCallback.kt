/*
 * Enabled from creation, so it handles back and finishes the activity whatever kind holds.
 */
package app.navigation

import android.app.Activity
import androidx.activity.OnBackPressedCallback

// Back on the reset-password screen (kind 1) closes it.
class BackPressCallback(val activity: Activity, val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.finish()
    }
}
