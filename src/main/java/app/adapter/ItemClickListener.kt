/*
 * Opens a course when its card is tapped. The click goes from the adapter's listener up to the
 * home activity, reads the stored user token and starts the course player through the activity's
 * launcher.
 */
package app.adapter

import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import com.qualavia.em.ui.elearning.ELearningActivity
import com.qualavia.em.ui.main.ELearningListFragment
import com.qualavia.em.ui.main.HomeActivity
import model.CourseItem

// Now, to compare a course's deadline with.
val nowMillis: Long get() = System.currentTimeMillis()

// A tap on a course card opens the course in the course player, signed in as the user.
class ItemClickListener(val course: CourseItem, val adapter: ELearningAdapter, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both casts need the adapter's listener to be an ELearningListFragment attached to a
        // HomeActivity; anything else throws ClassCastException.
        val fragment = adapter.listener as ELearningListFragment
        val activity = fragment.activity as HomeActivity
        // With no stored token this is an empty string. A course with a null id is sent as 0.
        val token = (app.di.NetworkModule.provideNetworkPreferences(activity).target as SharedPreferences).getString("user_token", "")
        val intent = Intent(activity, ELearningActivity::class.java)
            .putExtra("COURSE_ID", course.id ?: 0)
            .putExtra("USER_TOKEN", token)
        activity.pickerLauncher.launch(intent)
    }
}
