package app.home

import android.content.Intent
import android.view.View
import com.qualavia.em.ui.main.MoreFragment
import com.qualavia.em.ui.profile.ProfileActivity

// A tap on the More tab's profile badge (kind 0) or link (kind 1) opens the profile.
class MoreProfileClickListener(val fragment: MoreFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.startActivity(Intent(fragment.activity, ProfileActivity::class.java))
    }
}
