/*
 * Applies observed values to the activity's views, chosen by kind. Kind 0 takes an ArrayList of
 * items for the adapter and empty-state text. Any other kind takes a Boolean for the search
 * layout.
 */
package app.businessunit

import android.view.View
import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity

class SwitchBusinessUnitUpdater(
    private val activity: SwitchBusinessUnitActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Any value that is not an ArrayList throws ClassCastException here.
                val list = value as ArrayList<*>
                val adapter = activity.adapter
                // Without an adapter the items are skipped, but the empty text is still updated.
                if (adapter != null) {
                    adapter.setItems(list)
                    adapter.notifyDataSetChanged()
                }
                if (list.isNotEmpty()) {
                    // INVISIBLE keeps the text's layout space, unlike GONE.
                    activity.binding.emptyText.visibility = View.INVISIBLE
                } else {
                    activity.binding.emptyText.visibility = View.VISIBLE
                }
            }
            else -> {
                val visible = value as Boolean
                // Hidden uses GONE, so the layout takes no space.
                activity.binding.searchLayout.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }
}
