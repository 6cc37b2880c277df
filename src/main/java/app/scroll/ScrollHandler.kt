/*
 * Keeps a running total of a list's vertical scroll and switches a profile screen's header between
 * a resting look and a scrolled look once that total reaches 5.
 */
package app.scroll

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qualavia.em.ui.main.ProfessionProfileFragment
import com.qualavia.em.R

class ScrollHandler(val target: Any?, val kind: Int) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Every value of kind falls into the else branch, so target must be a
        // ProfessionProfileFragment in all cases or the cast throws.
        when (kind) {
            else -> {
                val fragment = target as ProfessionProfileFragment
                // currentPage adds up each dy delta, so it holds the net scroll offset: deltas of
                // 3 and then 4 give 7, which takes the scrolled branch.
                fragment.currentPage = dy + fragment.currentPage
                // Raw values are color resource ids
                if (fragment.currentPage < 5) {
                    val pageIndicator = fragment.binding!!.pageIndicator
                    pageIndicator.visibility = View.VISIBLE
                    fragment.binding!!.headerBackground.setBackgroundResource(R.color.HeaderBackgroundTop)
                    fragment.binding!!.headerCard.elevation = 0.0f
                } else {
                    val pageIndicator2 = fragment.binding!!.pageIndicator
                    pageIndicator2.visibility = View.INVISIBLE
                    fragment.binding!!.headerBackground.setBackgroundResource(R.color.HeaderBackgroundScrolled)
                    // The card is raised by the fragment's pixelOffset only while scrolled and set
                    // back to zero at the top.
                    fragment.binding!!.headerCard.elevation = fragment.pixelOffset
                }
            }
        }
    }
}
