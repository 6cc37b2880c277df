/*
 * Routes ViewPager2 page events in a mode that is fixed by the constructor used. Mode 0 starts
 * with an empty callback list and forwards each event to every entry in index order. Mode 1 reacts
 * only to page selection: it restarts the fragment's slider timer and syncs its indicators.
 */
package app.callbacks

import androidx.viewpager2.widget.ViewPager2

import com.qualavia.em.ui.login.LoginCbxInfoFragment

import java.util.ConcurrentModificationException

// Mode 0 forwards every page event to a list of callbacks; mode 1 restarts the login slider of a fragment
// whenever a page is selected.
internal class PageChangeDispatcher : ViewPager2.OnPageChangeCallback {

    private val mode: Int
    /**
     * Holds the callback list in mode 0 or the fragment in mode 1, and every read casts it
     * according to mode.
     */
    private val target: Any

    constructor() : super() {
        mode = 0
        target = ArrayList<ViewPager2.OnPageChangeCallback>(3)
    }

    constructor(fragment: LoginCbxInfoFragment) : super() {
        mode = 1
        target = fragment
    }

    @Suppress("UNCHECKED_CAST")
    private val callbacks: ArrayList<ViewPager2.OnPageChangeCallback>
        get() = target as ArrayList<ViewPager2.OnPageChangeCallback>

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (mode != 0) {
            return
        }
        try {
            val listeners = callbacks
            // The size is read once before the loop. A ConcurrentModificationException is rethrown
            // as IllegalStateException, with the original as its cause.
            for (index in 0 until listeners.size) {
                listeners[index].onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        } catch (e: ConcurrentModificationException) {
            throw IllegalStateException("Adding and removing callbacks during " +
                    "dispatch to callbacks is not supported", e)
        }
    }

    override fun onPageSelected(position: Int) {
        when (mode) {
            0 -> {
                try {
                    val listeners = callbacks
                    for (index in 0 until listeners.size) {
                        listeners[index].onPageSelected(position)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during " +
                            "dispatch to callbacks is not supported", e)
                }
            }
            else -> {
                val fragment = target as LoginCbxInfoFragment
                // Cancels any pending slide before reposting, so only one runnable stays queued
                // and the delay counts from this selection.
                fragment.sliderHandler.removeCallbacks(fragment.sliderRunnable)
                fragment.sliderHandler.postDelayed(fragment.sliderRunnable, fragment.sliderDelayMillis)
                // A false flag wraps the position into the page range: position 7 with pageCount 3
                // gives currentPage 1 and indicator arguments 1 and 2. A pageCount of zero makes
                // the modulo throw.
                if (!fragment.autoSlideEnabled) {
                    fragment.currentPage = position % fragment.pageCount
                    fragment.updatePageIndicators(fragment.currentPage, fragment.pageCount - 1)
                }
                // Cleared after every selection, so a set flag affects only the next selection.
                fragment.autoSlideEnabled = false
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (mode != 0) {
            return
        }
        try {
            val listeners = callbacks
            for (index in 0 until listeners.size) {
                listeners[index].onPageScrollStateChanged(state)
            }
        } catch (e: ConcurrentModificationException) {
            throw IllegalStateException("Adding and removing callbacks during " +
                    "dispatch to callbacks is not supported", e)
        }
    }
}
