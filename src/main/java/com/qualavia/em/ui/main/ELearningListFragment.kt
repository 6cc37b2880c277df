/*
 * Shows the user's e-learning courses in a grid, with filter tabs, a pull-to-refresh layout and a
 * message for an empty list, inside a host that must implement
 * ELearningListFragmentInterfaceListener. onCreateView looks up every required child view, keeps
 * the ones it uses in a binding, and fails at once if any is absent. onViewCreated then wires
 * HomeViewModel's live data, the tab click listeners and the refresh listener to that binding.
 * showEntries rebuilds the adapter for a given list, and animateTo slides the selector under a
 * tab. Both need the binding, which exists only between onCreateView and onDestroyView.
 */
package com.qualavia.em.ui.main

import app.adapter.ELearningAdapter
import adapter.ELearningAdapterListener
import android.content.Context
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import app.scroll.ScreenViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import bindings.FragmentELearningListBinding
import app.businessunit.ObserverFunctionWrapper
import callbacks.RefreshCallback
import com.qualavia.em.data.model.user.Language
import enrollment.EnrollmentStatus
import app.home.ELearningFilterClickListener
import home.ELearningListFragmentInterfaceListener
import app.home.ELearningListObserver
import home.ELearningSpanSizeLookup
import app.home.FragmentLanguageObserver
import app.home.FragmentViewModelProvider
import app.home.HomeViewModel
import locale.LocaleUtils
import sdk.pendo.io.Pendo
import views.ViewBindings
import com.qualavia.em.R

/**
 * Implements ELearningAdapterListener so it can pass itself to each adapter that showEntries
 * builds.
 */
class ELearningListFragment : Fragment(), ELearningAdapterListener {
    /**
     * Set in onAttach from the host context and cleared in onDetach, so it is non-null only while
     * the fragment is attached.
     */
    var listener: ELearningListFragmentInterfaceListener? = null
    /**
     * Non-null only from onCreateView until onDestroyView. It holds the views this fragment reads,
     * with labelArchived bound to the tab_selector view.
     */
    var binding: FragmentELearningListBinding? = null
    /**
     * Resolved lazily through ScreenViewModelLazy with three fragment-bound providers. It is first
     * read in onViewCreated or showEntries.
     */
    private val viewModel: HomeViewModel by ScreenViewModelLazy(
        HomeViewModel::class,
        FragmentViewModelProvider(this, 0),
        FragmentViewModelProvider(this, 2),
        FragmentViewModelProvider(this, 1),
    )
    /**
     * Built in onViewCreated, kept here, and handed to the refresh layout.
     */
    var refreshListener: RefreshCallback? = null

    /**
     * Replaced on each showEntries call; null until the first one.
     */
    var adapter: ELearningAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the interface; any other host makes attach fail with a
        // RuntimeException that names the context.
        if (context is ELearningListFragmentInterfaceListener) {
            listener = context
        } else {
            throw RuntimeException(
                "$context must implement ELearningListFragmentInterfaceListener",
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_e_learning_list, container, false)
        val root = view as ConstraintLayout
        // Each required child is looked up in turn; id holds the one reported when a lookup fails.
        var id = R.id.e_learning_recycler_view
        val recyclerView = ViewBindings.findChildViewById(R.id.e_learning_recycler_view, view) as RecyclerView?
        if (recyclerView != null) {
            id = R.id.e_learning_refresh_layout
            val refreshLayout = ViewBindings.findChildViewById(R.id.e_learning_refresh_layout, view) as SwipeRefreshLayout?
            if (refreshLayout != null) {
                id = R.id.e_learning_content_layout
                val contentLayout = ViewBindings.findChildViewById(R.id.e_learning_content_layout, view) as ConstraintLayout?
                if (contentLayout != null) {
                    id = R.id.e_learning_filters
                    // The filters, tab background, indicator track and both guidelines are checked
                    // for presence only and are not kept in the binding.
                    if (ViewBindings.findChildViewById(R.id.e_learning_filters, view) as ConstraintLayout? != null) {
                        id = R.id.e_learning_header_text
                        val headerText = ViewBindings.findChildViewById(R.id.e_learning_header_text, view) as TextView?
                        if (headerText != null) {
                            id = R.id.no_courses_message
                            val emptyMessage = ViewBindings.findChildViewById(R.id.no_courses_message, view) as TextView?
                            if (emptyMessage != null) {
                                id = R.id.tab_active
                                val labelActive = ViewBindings.findChildViewById(R.id.tab_active, view) as TextView?
                                if (labelActive != null) {
                                    id = R.id.tab_completed
                                    val labelCompleted = ViewBindings.findChildViewById(R.id.tab_completed, view) as TextView?
                                    if (labelCompleted != null) {
                                        id = R.id.tab_all
                                        val labelAll = ViewBindings.findChildViewById(R.id.tab_all, view) as TextView?
                                        if (labelAll != null) {
                                            id = R.id.tab_background
                                            if (ViewBindings.findChildViewById(R.id.tab_background, view) as RelativeLayout? != null) {
                                                id = R.id.tab_indicator_track
                                                if (ViewBindings.findChildViewById(R.id.tab_indicator_track, view) as RelativeLayout? != null) {
                                                    id = R.id.tab_guideline_start
                                                    if (ViewBindings.findChildViewById(R.id.tab_guideline_start, view) as Guideline? != null) {
                                                        id = R.id.tab_guideline_end
                                                        if (ViewBindings.findChildViewById(R.id.tab_guideline_end, view) as Guideline? != null) {
                                                            id = R.id.tab_selector
                                                            // The selector view is stored as labelArchived, and
                                                            // animateTo moves it between the tabs.
                                                            val labelArchived = ViewBindings.findChildViewById(R.id.tab_selector, view) as TextView?
                                                            if (labelArchived != null) {
                                                                // root fills both the root slot and the container
                                                                // slot of the binding.
                                                                binding = FragmentELearningListBinding(
                                                                    root, root, recyclerView, refreshLayout, contentLayout,
                                                                    headerText, emptyMessage, labelActive, labelCompleted,
                                                                    labelAll, labelArchived,
                                                                )
                                                                return root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id then names that view; for example, a
        // missing tab_all gives "Missing required view with ID:" followed by its resource name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment holding views after they are destroyed; later
        // calls to animateTo or showEntries then fail.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the detached fragment no longer refers to its host.
        listener = null
    }

    /**
     * Moves the tab selector under view. It copies the container's current constraints, replaces
     * the selector's start and end anchors with view's start and end, and applies the set. view
     * must be a child of the container with an id, since constraints connect by id.
     * beginDelayedTransition runs before applyTo so that ChangeBounds captures the old bounds and
     * animates the move over 200 ms on an accelerate-decelerate curve. With no live view,
     * checkNotNull throws IllegalStateException.
     */
    fun animateTo(view: View) {
        val nSet = ConstraintSet()
        val binding = checkNotNull(binding)

        nSet.clone(binding.container)
        // The old horizontal anchors are cleared first, so only the new ones apply.
        nSet.clear(binding.labelArchived.id, ConstraintSet.START)
        nSet.clear(binding.labelArchived.id, ConstraintSet.END)
        nSet.connect(
            binding.labelArchived.id,
            ConstraintSet.START,
            view.id,
            ConstraintSet.START,
        )
        nSet.connect(
            binding.labelArchived.id,
            ConstraintSet.END,
            view.id,
            ConstraintSet.END,
        )
        val transition = ChangeBounds()
        transition.interpolator = AccelerateDecelerateInterpolator()
        transition.duration = 200L
        TransitionManager.beginDelayedTransition(binding.container as ConstraintLayout, transition)
        nSet.applyTo(binding.container)
    }

    override fun onResume() {
        super.onResume()
        // Reports a page view with the build's environment string on every resume, so each return
        // to the screen is counted again.
        val activityContext = activity as Context
        val trackProperties = HashMap<String, Any>()

        trackProperties["sc_mobile_environment"] = activityContext.getString(R.string.environment)
        Pendo.track("E_Learning_List_Page", trackProperties)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel = this.viewModel

        // All observers use viewLifecycleOwner, so they stop with the view and a recreated view
        // does not collect duplicates.
        viewModel.resourceState.observe(
            viewLifecycleOwner,
            ObserverFunctionWrapper(ELearningListObserver(0, viewModel, this), 6),
        )
        viewModel.activeCourses.observe(
            viewLifecycleOwner,
            ObserverFunctionWrapper(ELearningListObserver(1, viewModel, this), 6),
        )
        viewModel.completedCourses.observe(
            viewLifecycleOwner,
            ObserverFunctionWrapper(ELearningListObserver(2, viewModel, this), 6),
        )
        viewModel.archivedCourses.observe(
            viewLifecycleOwner,
            ObserverFunctionWrapper(ELearningListObserver(3, viewModel, this), 6),
        )
        viewModel.navigationEvent.observe(
            this.viewLifecycleOwner,
            ObserverFunctionWrapper(FragmentLanguageObserver(this, 0), 6),
        )
        viewModel.languageState.observe(
            this.viewLifecycleOwner,
            ObserverFunctionWrapper(FragmentLanguageObserver(this, 1), 6),
        )

        // onCreateView has set the binding by this point; a null here throws
        // IllegalStateException.
        val binding = checkNotNull(binding)
        // The three tabs share one listener class that differs only by its index. No click
        // listener is set here on the selector view.
        binding.labelAll.setOnClickListener(ELearningFilterClickListener(0, viewModel, this))
        binding.labelActive.setOnClickListener(ELearningFilterClickListener(1, viewModel, this))
        binding.labelCompleted.setOnClickListener(ELearningFilterClickListener(2, viewModel, this))

        binding.refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color)
        refreshListener = RefreshCallback(
            7,
            this,
            viewModel,
        )
        binding.refreshLayout.setOnRefreshListener(this.refreshListener)
    }

    /**
     * Replaces the list with a fresh adapter over a copy of entries, so later changes to the
     * caller's list do not reach it. The adapter gets the current language, or
     * LocaleUtils.defaultLanguage() when none is set, and this fragment as its listener. It needs
     * a live binding.
     */
    fun showEntries(entries: ArrayList<*>) {
        // The empty message appears only for an empty list while enrollment is ENROLLED. For
        // example, an empty list with any other status leaves it hidden, and a non-empty list
        // always hides it.
        if (entries.isEmpty() && viewModel.enrollmentStatus.value == EnrollmentStatus.ENROLLED) {
            binding!!.emptyMessage.visibility = View.VISIBLE
        } else {
            binding!!.emptyMessage.visibility = View.GONE
        }

        val language = viewModel.languageState.value
        val entriesAdapter =
            ELearningAdapter(ArrayList(entries), language ?: LocaleUtils.defaultLanguage(), this)
        adapter = entriesAdapter

        val spanCount: Int
        // Configuration orientation 1 is portrait, so the lookup receives 2 in portrait and 1
        // otherwise, while the grid itself always has 2 spans.
        if (resources.configuration.orientation == 1) spanCount = 2 else spanCount = 1

        // A new layout manager and a new adapter are set on every call.
        val layoutManager = GridLayoutManager(binding!!.recyclerView.context, 2)
        layoutManager.spanSizeLookup = ELearningSpanSizeLookup(spanCount, 0)

        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.adapter = entriesAdapter
    }

}
