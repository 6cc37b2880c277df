/*
 * Runs an auto-advancing carousel of three title-and-message slides, with a row of dot indicators
 * under it. A main-thread Handler posts a runnable that moves the pager one page forward. The
 * pager's page-selected callback then records the page, redraws the dots and posts the runnable
 * again, so every page change, by timer or by swipe, restarts the five-second wait. The handler
 * and runnable are created in onViewCreated, which must run before onResume or onPause touch them.
 * Language changes from the shared view model are pushed into the slide adapter.
 */
package com.qualavia.em.ui.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.auth.AuthViewModel
import app.auth.LanguageAdapter
import com.qualavia.em.R
import common.FragmentLoginInfoBinding
import slides.SlideInfo

class LoginCbxInfoFragment : Fragment() {
    private var binding: FragmentLoginInfoBinding? = null

    private var pageCount = 0
    private var currentPage = 0

    private lateinit var sliderHandler: Handler
    private lateinit var sliderRunnable: Runnable
    private val sliderDelayMillis = 5000L

    internal lateinit var adapter: LanguageAdapter

    private var autoSlideEnabled = true

    override fun onPause() {
        super.onPause()
        sliderHandler.removeCallbacks(sliderRunnable)
    }

    override fun onResume() {
        super.onResume()
        sliderHandler.postDelayed(sliderRunnable, sliderDelayMillis)
    }

    /**
     * total is the last index, not the count. With pageCount 3 the caller passes 2, the loop 0..2
     * builds three dots, and the dot whose index equals position is marked active.
     */
    private fun updatePageIndicators(position: Int, total: Int) {
        if (binding!!.indicators.childCount > 0) {
            // Old dots are cleared first, so each call rebuilds the row instead of appending to
            // it.
            binding!!.indicators.removeAllViews()
        }

        val isActivePage = total >= 0

        if (isActivePage) {
            for (i in 0..total) {
                val indicator = ImageView(activity)
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(8, 0, 8, 0)
                indicator.layoutParams = layoutParams
                if (position == i) {
                    indicator.setImageResource(R.drawable.circle_active)
                } else {
                    indicator.setImageResource(R.drawable.circle_inactive)
                }
                binding!!.indicators.addView(indicator)
            }
        }
        binding!!.indicators.invalidate()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Callbacks are removed before binding is nulled, because the runnable dereferences
        // binding.
        sliderHandler.removeCallbacks(sliderRunnable)
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel: AuthViewModel by activityViewModels()

        binding!!.pager.offscreenPageLimit = 3

        binding!!.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPage = position
                updatePageIndicators(position, pageCount - 1)
                // Dropping the pending post before posting again keeps only one timer alive.
                sliderHandler.removeCallbacks(sliderRunnable)
                // Reset the slider
                if (autoSlideEnabled)
                    sliderHandler.postDelayed(sliderRunnable, sliderDelayMillis)
            }
        })

        // Prepare ArrayList<SlideInfo>
        val pages = arrayListOf(
            SlideInfo(R.string.title_page1, R.string.message_page1),
            SlideInfo(R.string.title_page2, R.string.message_page2),
            SlideInfo(R.string.title_page3, R.string.message_page3),
        )
        // pageCount must stay above zero, since the runnable takes a remainder by it.
        pageCount = pages.size

        adapter = LanguageAdapter(pages)
        binding!!.pager.adapter = adapter

        sliderHandler = Handler(Looper.getMainLooper())
        // With pageCount 3, from page 2 the next item is (2 + 1) % 3 = 0, back to the first slide.
        // Setting currentItem fires onPageSelected, which schedules the next step.
        sliderRunnable = Runnable {
            // Move to the next slide, wrapping around after the last one
            binding!!.pager.currentItem = (currentPage + 1) % pageCount
        }

        updatePageIndicators(currentPage, pageCount - 1)

        viewModel.selectedLanguage.observe(viewLifecycleOwner) {
            adapter.language = it
            adapter.notifyDataSetChanged()
        }
    }
}
