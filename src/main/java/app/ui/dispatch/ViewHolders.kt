/*
 * Holds three RecyclerView row holders whose views are lateinit fields, not looked up from
 * itemView here. Whoever creates a holder must assign every field before binding it, or the first
 * read throws UninitializedPropertyAccessException.
 */
package app.ui.dispatch

import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

// An access-mode row.
class CheckableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var container: ConstraintLayout
    lateinit var title: TextView
    lateinit var checkButton: ImageButton
}

// A business-unit row.
class ClientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var container: ConstraintLayout
    lateinit var idText: TextView
    lateinit var nameText: TextView
    lateinit var checkButton: ImageButton
}

// A hiring-client row, with the divider under it.
class ClientFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var container: ConstraintLayout
    lateinit var subtitle: TextView
    lateinit var nameText: TextView
    lateinit var checkButton: ImageButton
    /**
     * Only this holder carries a divider view next to its row views.
     */
    lateinit var divider: RelativeLayout
}
