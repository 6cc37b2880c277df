/*
 * Two objects wrap Activity.overrideActivityTransition with fixed animation pairs.
 * ActivityTransitionCompat gives the bottom slide of the change-password screen, and
 * ActivityTransitions gives right-to-left navigation. Every function needs API 34, so callers must
 * check Build.VERSION.SDK_INT before calling.
 */
package app.backpress

import android.app.Activity
import android.os.Build
import androidx.annotation.RequiresApi
import com.qualavia.em.R

// The change-password screen slides in from the bottom and back out, on Android 14 and later.
object ActivityTransitionCompat {
    /**
     * On open, the new screen slides up from the bottom while the screen under it does not move.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    fun overrideOpen(activity: Activity) = activity.overrideActivityTransition(
        Activity.OVERRIDE_TRANSITION_OPEN, R.anim.on_top_out_slide_in_bottom, R.anim.dont_change_state
    )

    /**
     * On close, the screen under it stays still while the top screen slides back down.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    fun overrideClose(activity: Activity) = activity.overrideActivityTransition(
        Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.dont_change_state, R.anim.on_top_in_slide_out_bottom
    )
}

// Screens that slide in from the right and back out, on Android 14 and later.
object ActivityTransitions {
    /**
     * On open, the new screen comes in from the right and the old one leaves to the left.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    fun openTransition(activity: Activity) = activity.overrideActivityTransition(
        Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left
    )

    /**
     * On close, the directions are reversed: the previous screen returns from the left.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    fun closeTransition(activity: Activity) = activity.overrideActivityTransition(
        Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slide_in_left, R.anim.slide_out_right
    )

    /**
     * Same as openTransition, under another name.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    fun applyOpenTransition(activity: Activity) = openTransition(activity)

    /**
     * Same as closeTransition, under another name.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    fun applyCloseTransition(activity: Activity) = closeTransition(activity)
}
