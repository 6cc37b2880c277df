/*
 * Shows the title bar once scrollY reaches 10 and hides it below 10. For example, 9 to 10 shows it
 * and 10 to 9 hides it.
 */
package app.profile

import android.view.View
import com.qualavia.em.ui.profile.ProfileActivity

class ProfileScrollListener(private val activity: ProfileActivity): View.OnScrollChangeListener{
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The visibility checks skip redundant writes.
        if (scrollY >= 10 && activity.binding.titleBar.visibility == View.GONE)
            activity.binding.titleBar.visibility = View.VISIBLE
        else if (scrollY < 10 && activity.binding.titleBar.visibility == View.VISIBLE)
            activity.binding.titleBar.visibility = View.GONE
    }
}
