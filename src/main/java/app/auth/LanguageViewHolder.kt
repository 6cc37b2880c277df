/*
 * Holds one slide's title and subtitle; both must be assigned before they are read, or access
 * throws.
 */
package app.auth

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

// A slide of the login slider.
internal class LanguageViewHolder(root: ConstraintLayout) : RecyclerView.ViewHolder(root) {
    lateinit var title: TextView
    lateinit var subtitle: TextView
}
