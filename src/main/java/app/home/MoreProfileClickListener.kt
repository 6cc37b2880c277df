/*
 * Opens the profile screen through Home's launcher, whose callback receives the profile's result.
 */
package app.home

import android.content.Intent
import android.view.View
import com.qualavia.em.ui.main.HomeActivity
import com.qualavia.em.ui.main.MoreFragment
import com.qualavia.em.ui.profile.ProfileActivity

// A tap on the More tab's profile card or badge (kind 0) or link (kind 1) opens the profile; Home hears
// whether it changed.
class MoreProfileClickListener(val fragment: MoreFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both kinds act the same. The cast throws if the fragment is detached or hosted by
        // another activity.
        val home = fragment.activity as HomeActivity
        home.pickerLauncher.launch(Intent(home, ProfileActivity::class.java))
    }
}
