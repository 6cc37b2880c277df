/*
 * Holds the e-learning list's views as constructor values and adds further names that return the
 * same objects. Several names share one view: enrolledTab and enrolledFilter are labelActive,
 * succeededTab and allFilter are labelAll, and expiredTab and expiredFilter are labelCompleted.
 * Styling one name therefore styles the other.
 */
package bindings

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

// View binding of the e-learning tab (layout fragment_e_learning_list); its helpers know its views
// under several names.
class FragmentELearningListBinding(
    val root: ConstraintLayout,
    val container: ConstraintLayout,
    val recyclerView: RecyclerView,
    val refreshLayout: SwipeRefreshLayout,
    val contentLayout: ConstraintLayout,
    val headerText: TextView,
    val emptyMessage: TextView,
    val labelActive: TextView,
    val labelCompleted: TextView,
    val labelAll: TextView,
    val labelArchived: TextView
) {
    val swipeRefreshLayout: SwipeRefreshLayout get() = refreshLayout
    val enrolledTab: TextView get() = labelActive
    val enrolledFilter: TextView get() = labelActive
    /**
     * The "succeeded" names point at labelAll, while the "expired" names point at labelCompleted.
     */
    val succeededTab: TextView get() = labelAll
    val allFilter: TextView get() = labelAll
    val expiredTab: TextView get() = labelCompleted
    val expiredFilter: TextView get() = labelCompleted
    val titleText: TextView get() = headerText
    // The selector that moves under the chosen filter, with its label.
    val resultLabel: TextView get() = labelArchived
}
