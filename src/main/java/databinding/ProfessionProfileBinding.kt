/*
 * Inflates the profession profile tab and looks up its views by id during construction. The
 * segment properties and content are getters that return views already found, so they add no
 * lookups and always name the same objects.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.qualavia.em.R

// View binding of the profession profile tab (layout fragment_profession_profile).
class ProfessionProfileBinding(val root: View) {
    val coordinator: CoordinatorLayout = root.findViewById(R.id.profession_coordinator)
    val toolbar: MaterialToolbar = root.findViewById(R.id.profession_toolbar)
    val headerCard: View = root.findViewById(R.id.profession_header_card)
    val headerBackground: View = root.findViewById(R.id.profession_header_background)
    val pageIndicator: View = root.findViewById(R.id.profession_page_indicator)
    val container: ConstraintLayout = root.findViewById(R.id.profession_segments)
    /**
     * firstAction, secondAction and panel are read again below as segmentTrainings,
     * segmentQualifications and activeSegment. Both names return one view, so a change through
     * either shows in both.
     */
    val firstAction: TextView = root.findViewById(R.id.profession_segment_trainings)
    val secondAction: TextView = root.findViewById(R.id.profession_segment_qualifications)
    val panel: TextView = root.findViewById(R.id.profession_active_segment)
    val infoRow: View = root.findViewById(R.id.profession_info_row)
    val businessUnitLabel: TextView = root.findViewById(R.id.profession_business_unit_label)
    val selectedBusinessUnit: TextView = root.findViewById(R.id.profession_selected_business_unit)
    val thirdAction: View = root.findViewById(R.id.profession_business_unit_button)
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.profession_swipe_refresh)
    // What the tab's observers hide while a page loads and show for an empty list.
    val content: View get() = emptyLabel
    val recycler: RecyclerView = root.findViewById(R.id.profession_recycler)
    /**
     * This is declared after content, but content reads emptyLabel only when called, after
     * construction has set it, so the order is harmless.
     */
    val emptyLabel: TextView = root.findViewById(R.id.profession_empty_label)

    val segmentTrainings: TextView get() = firstAction
    val segmentQualifications: TextView get() = secondAction
    val activeSegment: TextView get() = panel

    companion object {
        /**
         * attachToParent true makes inflate return parent, so root and every lookup then go
         * through the parent's tree.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ProfessionProfileBinding(inflater.inflate(R.layout.fragment_profession_profile, parent, attachToParent))
    }
}
