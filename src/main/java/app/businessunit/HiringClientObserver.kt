/*
 * Observes state for the hiring-client screen. Kind 0 takes a loading flag and shows or hides the
 * progress layout. Any other kind takes the item list, hands it to the adapter and shows the empty
 * view only when the list is empty.
 */
package app.businessunit

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qualavia.em.ui.businessunit.SelectHiringClientActivity

class HiringClientObserver(
    @JvmField val activity: SelectHiringClientActivity,
    @JvmField val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Loading state: show or hide the progress layout.
                val loading = value as Boolean
                (activity.binding.primaryView as ConstraintLayout).visibility =
                    if (loading) View.VISIBLE else View.GONE
            }
            else -> {
                val list = value as ArrayList<*>?
                val adapter = activity.adapter
                // If the adapter is not created yet, it is skipped, but the empty view is still
                // updated from the list.
                if (adapter != null) {
                    adapter.items = list!!
                    adapter.notifyDataSetChanged()
                }
                if (list!!.isEmpty()) {
                    (activity.binding.emptyView as TextView).visibility = View.VISIBLE
                } else {
                    (activity.binding.emptyView as TextView).visibility = View.GONE
                }
            }
        }
    }
}
