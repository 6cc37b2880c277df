/*
 * Holds the access-mode screen's views, which are passed in already found.
 */
package screens

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.qualavia.em.R

// View binding of the access-mode switch (layout activity_switch_access_mode).
class ActivitySwitchAccessModeBinding(
    val root: ConstraintLayout,
    val recyclerView: RecyclerView,
    val contentLayout: ConstraintLayout,
    val container: ConstraintLayout,
    val toolbar: MaterialToolbar
) {
    /**
     * Looked up under root on every read rather than stored. content returns contentLayout under a
     * second name.
     */
    val overlay: View get() = root.findViewById(R.id.overlay)
    val content: View get() = contentLayout
}
