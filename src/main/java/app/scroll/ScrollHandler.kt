package app.scroll

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qualavia.em.ui.main.ProfessionProfileFragment

/**
 * kind 0 expects a FastScroller as target; any other kind expects a ProfessionProfileFragment. A
 * mismatch fails at the cast on the first scroll event.
 */
class ScrollHandler(val target: Any?, val kind: Int) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            0 -> {
                val scroller = target as FastScroller
                val horizontalOffset = recyclerView.computeHorizontalScrollOffset()
                val verticalOffset = recyclerView.computeVerticalScrollOffset()
                val threshold = scroller.scrollThreshold
                val verticalRange = scroller.recycler.computeVerticalScrollRange()
                val verticalTrack = scroller.verticalTrackLength
                // A bar is shown only when the content is longer than its track and the track is
                // at least scrollThreshold long. Otherwise the scroller has nothing to move.
                scroller.verticalVisible = verticalRange - verticalTrack > 0 && verticalTrack >= threshold
                val horizontalRange = scroller.recycler.computeHorizontalScrollRange()
                val horizontalTrack = scroller.horizontalTrackLength
                scroller.horizontalVisible = horizontalRange - horizontalTrack > 0 && horizontalTrack >= threshold
                val verticalShown = scroller.verticalVisible
                if (verticalShown || scroller.horizontalVisible) {
                    if (verticalShown) {
                        val midpoint = verticalTrack.toFloat() / 2.0f
                        // The thumb position maps the offset plus half a track onto the track.
                        // Example: track 1000, range 4000, offset 500 gives (500 + 500) * 1000 /
                        // 4000 = 250.
                        scroller.verticalThumbPosition = ((verticalOffset + midpoint) * verticalTrack / verticalRange).toInt()
                        // The thumb length is proportional to the visible share and capped at the
                        // track. Example: 1000 * 1000 / 4000 = 250.
                        scroller.verticalThumbLength = minOf(verticalTrack, (verticalTrack * verticalTrack) / verticalRange)
                    }
                    if (scroller.horizontalVisible) {
                        val midpoint = horizontalTrack.toFloat() / 2.0f
                        scroller.horizontalThumbPosition = ((horizontalOffset + midpoint) * horizontalTrack / horizontalRange).toInt()
                        scroller.horizontalThumbLength = minOf(horizontalTrack, (horizontalTrack * horizontalTrack) / horizontalRange)
                    }
                    val state = scroller.state
                    // Only states 0 and 1 are moved to 1. Any other state is left as it is.
                    if (state == 0 || state == 1) {
                        scroller.setState(1)
                    }
                } else if (scroller.state != 0) {
                    // Nothing is scrollable, so the scroller drops to state 0 unless it is already
                    // there.
                    scroller.setState(0)
                }
            }
            else -> {
                val fragment = target as ProfessionProfileFragment
                // currentPage accumulates every dy, so it holds the total vertical scroll since
                // the listener was attached.
                fragment.currentPage = dy + fragment.currentPage
                // Raw values are color resource ids
                if (fragment.currentPage < 5) {
                    val pageIndicator = fragment.binding!!.pageIndicator
                    pageIndicator.visibility = View.VISIBLE
                    fragment.binding!!.headerBackground.setBackgroundResource(2131034113)
                    fragment.binding!!.headerCard.elevation = 0.0f
                } else {
                    val pageIndicator2 = fragment.binding!!.pageIndicator
                    pageIndicator2.visibility = View.INVISIBLE
                    fragment.binding!!.headerBackground.setBackgroundResource(2131034112)
                    fragment.binding!!.headerCard.elevation = fragment.pixelOffset
                }
            }
        }
    }
}
