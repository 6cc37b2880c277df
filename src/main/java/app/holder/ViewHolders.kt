/*
 * Two RecyclerView holders for list rows. The course card looks up all its views once, when it is
 * built, so binding code only sets them. The certificate row's views are assigned by whoever
 * creates it, after construction.
 */
package app.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.qualavia.em.R

// An e-learning course card (layout job_role_list_item).
class ELearningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup runs in the constructor. An id missing from the inflated layout gives null, and
     * storing that in these non-null properties throws.
     */
    val thumbnail: ImageView = itemView.findViewById(R.id.course_thumbnail)
    val subtitleText: TextView = itemView.findViewById(R.id.course_subtitle)
    val progressLabel: TextView = itemView.findViewById(R.id.course_progress_label)
    val statusText: TextView = itemView.findViewById(R.id.course_status)
    val deadlineIcon: ImageView = itemView.findViewById(R.id.course_deadline_icon)
    val statusBackground: View = itemView.findViewById(R.id.course_status_background)
    val titleText: TextView = itemView.findViewById(R.id.course_title)
    val attemptsText: TextView = itemView.findViewById(R.id.course_attempts)
    val detailLayout: LinearLayout = itemView.findViewById(R.id.course_detail_layout)
    val detailText: TextView = itemView.findViewById(R.id.course_detail)
    val actionText: TextView = itemView.findViewById(R.id.course_action)
    val certificateView: ImageView = itemView.findViewById(R.id.course_certificate)
}

// A qualification or certificate row (layout qualification_item).
class ResourceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Nothing here assigns these. The adapter must set every one before reading it, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var root: ConstraintLayout
    lateinit var titleText: TextView
    lateinit var byLabel: TextView
    lateinit var authorText: TextView
    lateinit var valueText: TextView
    lateinit var iconView: ImageView
    lateinit var linkButton: ImageView
    lateinit var badgeLayout: LinearLayout
}
