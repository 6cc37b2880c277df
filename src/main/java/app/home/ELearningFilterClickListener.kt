/*
 * Handles taps on the three e-learning filter buttons: kind 0 selects succeeded courses, 1
 * enrolled courses and any other value expired ones. Each branch first sets the status on the view
 * model, then reads currentCourses() and hands the result to the fragment. It then copies the
 * tapped filter's caption into the result label and animates toward the tapped view.
 */
package app.home

import android.view.View
import android.widget.TextView
import com.qualavia.em.ui.main.ELearningListFragment
import model.EnrollmentStatus

class ELearningFilterClickListener(
    private val kind: Int,
    private val viewModel: HomeViewModel?,
    private val fragment: ELearningListFragment?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                viewModel!!.enrollmentStatus.value = EnrollmentStatus.SUCCEEDED

                val currentListState = viewModel.currentCourses()

                fragment!!.showEntries(currentListState)
                // The label takes the button's caption rather than a fixed string, so it always
                // matches whatever text the filter button shows.
                fragment.binding!!.resultLabel.text = fragment.binding!!.allFilter.text

                fragment.animateTo(view!!)
            }
            1 -> {
                viewModel!!.enrollmentStatus.value = EnrollmentStatus.ENROLLED
                val currentListState = viewModel.currentCourses()
                fragment!!.showEntries(currentListState)
                fragment.binding!!.resultLabel.text =
                    fragment.binding!!.enrolledFilter.text
                fragment.animateTo(view!!)
            }
            else -> {
                viewModel!!.enrollmentStatus.value = EnrollmentStatus.EXPIRED
                val currentListState = viewModel.currentCourses()
                fragment!!.showEntries(currentListState)
                fragment.binding!!.resultLabel.text =
                    fragment.binding!!.expiredFilter.text
                fragment.animateTo(view!!)
            }
        }
    }
}
