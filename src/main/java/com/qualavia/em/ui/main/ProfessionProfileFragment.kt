/*
 * Shows a profession profile screen with a grid list of either trainings or qualifications, chosen
 * by the view model's current segment. The view model comes from a lazy delegate. onViewCreated
 * sets up the binding, the three segment buttons, the adapter and grid, the scroll and
 * swipe-refresh listeners, and the LiveData observers. refreshData resets the adapter and the
 * paging state, sets the resources to loading and starts a load coroutine for page 1 in the view
 * model's scope. The binding property is set only from onCreateView until onDestroyView, so its
 * binding!! uses hold only inside that window.
 */
package com.qualavia.em.ui.main

import app.adapter.ELearningAdapter
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.businessunit.ObserverFunctionWrapper
import com.qualavia.em.data.model.shared.ResourceFactory
import databinding.ProfessionProfileBinding
import app.home.BusinessUnitResultCallback
import home.ColumnSpanLookup
import app.home.FragmentHost
import app.home.LoadQualificationsCoroutine
import app.home.LoadTrainingsCoroutine
import app.home.ProfessionProfileObserver
import app.home.ProfessionProfileViewModel
import app.home.ProfessionProfileViewModelProvider
import app.home.ProfessionSegment
import app.home.ProfessionSegmentClickListener
import kotlinx.coroutines.launch
import locale.LocaleUtils
import app.observers.ResourceStateHandler
import app.scroll.ScreenViewModelLazy
import app.scroll.ScrollHandler
import sdk.pendo.io.Pendo
import com.qualavia.em.R

/**
 * A fragment representing a list of Items.
 */
class ProfessionProfileFragment : Fragment() {
    /**
     * The view model is built through this delegate from three providers bound to this fragment,
     * each with its own index.
     */
    val viewModelDelegate = ScreenViewModelLazy(
        ProfessionProfileViewModel::class,
        ProfessionProfileViewModelProvider(this, 0),
        ProfessionProfileViewModelProvider(this, 2),
        ProfessionProfileViewModelProvider(this, 1)
    )
    /**
     * Resolved through the delegate when first read, not when the fragment is constructed.
     */
    val viewModel by viewModelDelegate

    /**
     * Cleared in onDestroyView so the fragment does not keep the view tree after its view is
     * destroyed.
     */
    var binding: ProfessionProfileBinding? = null

    var adapter: ELearningAdapter? = null
    var listener: FragmentHost? = null
    var currentPage = 0
    var refreshListener: BusinessUnitResultCallback? = null
    /**
     * Set in onViewCreated to density times spacingDp: at density 2.0 it is 2.0 × 8 = 16 pixels.
     */
    var pixelOffset = 0f
    val spacingDp = 8

    /**
     * Clears the shown items and all paging state, then reloads from the first page for the
     * current segment.
     */
    fun refreshData() {
        adapter?.run {
            items.clear()
            notifyDataSetChanged()
        }
        // The fragment page counter goes back to 0, while the coroutines below are started with
        // page 1.
        currentPage = 0
        viewModel.listState.value?.let { state ->
            state.page = 0
            state.offset = 0
            state.hasMore = true
            state.entries.clear()
        }
        // Any segment other than TRAININGS, including a null value, loads qualifications.
        when (viewModel.segment.value) {
            ProfessionSegment.TRAININGS -> {
                val professionId = viewModel.professionState.value?.professionId
                // Loading is published before the coroutine starts, so the resources observer sees
                // the loading state first.
                viewModel.resources.value = ResourceFactory.createLoading(null)
                viewModel.viewModelScope.launch(
                    block = LoadTrainingsCoroutine(viewModel, 1, professionId)
                )
            }

            else -> {
                val professionId = viewModel.professionState.value?.professionId
                viewModel.resources.value = ResourceFactory.createLoading(null)
                viewModel.viewModelScope.launch(
                    block = LoadQualificationsCoroutine(viewModel, 1, professionId)
                )
            }
        }
    }

    /**
     * Registered in a property initializer, during construction, because registerForActivityResult
     * must be called before the fragment is created.
     */
    val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BusinessUnitResultCallback(this))

    /**
     * Moves the panel so its start and end edges line up with the given view, animating the change
     * over 200 ms.
     */
    fun animateLayoutToView(view: View) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding!!.container)
        // 6 = START, 7 = END
        constraintSet.clear(binding!!.panel.id, 6)
        // Both old horizontal anchors are cleared first, so only the new connections below remain.
        constraintSet.clear(binding!!.panel.id, 7)
        constraintSet.connect(binding!!.panel.id, 6, view.id, 6)
        constraintSet.connect(binding!!.panel.id, 7, view.id, 7)
        val transition = ChangeBounds()
        transition.setInterpolator(AccelerateDecelerateInterpolator())
        transition.setDuration(200L)
        // The delayed transition must begin before applyTo so ChangeBounds can record the old
        // bounds and animate to the new ones.
        TransitionManager.beginDelayedTransition(binding!!.container, transition)
        constraintSet.applyTo(binding!!.container)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that is not a FragmentHost fails at once with a RuntimeException.
        if (context is FragmentHost) {
            listener = context
        } else {
            throw RuntimeException("$context must implement ProfessionProfileFragmentInterfaceListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {}
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            ProfessionProfileBinding.inflate(inflater, container, false).apply {
                // Inside apply, binding is still the fragment property, because the local val is
                // not in scope within its own initializer.
                binding = this
            }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        val context = activity as Context
        //Pendo analytics
        val event = HashMap<String, Any>()
        event["sc_mobile_environment"] = context.getString(R.string.environment)
        // Sends a page-view event with the environment string each time the fragment resumes.
        Pendo.track("Profession_Profile_Page", event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel = viewModel

        val binding = binding!!

        // INVISIBLE hides the row but keeps its layout space, unlike GONE.
        binding.infoRow.visibility = View.INVISIBLE
        pixelOffset = binding.coordinator.context.resources.displayMetrics.density * spacingDp

        binding.firstAction.setOnClickListener(ProfessionSegmentClickListener(viewModel, this, 0))
        binding.secondAction.setOnClickListener(ProfessionSegmentClickListener(viewModel, this, 1))
        binding.thirdAction.setOnClickListener(ProfessionSegmentClickListener(this, viewModel))

        val language = viewModel.language.value ?: LocaleUtils.defaultLanguage()
        adapter = ELearningAdapter(ArrayList(), language, this)
        // Two columns in portrait and one otherwise; the count goes to the span lookup, while the
        // manager itself is built with span count 1.
        val columns = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 2 else 1
        binding.recycler.run {
            val layoutManager = GridLayoutManager(context, 1)
            layoutManager.spanSizeLookup = ColumnSpanLookup(columns, 1)
            setLayoutManager(layoutManager)
            setAdapter(this@ProfessionProfileFragment.adapter)
        }
        currentPage = 0
        binding.recycler.addOnScrollListener(ScrollHandler(this, 1))

        binding.swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_color)
        refreshListener = BusinessUnitResultCallback(this).also { callback ->
            binding.swipeRefresh.setOnRefreshListener(callback)
        }

        // Each observer is bound to viewLifecycleOwner, so it stops at onDestroyView, the same
        // point where binding becomes null.
        viewModel.language.observe(viewLifecycleOwner, ObserverFunctionWrapper(ProfessionProfileObserver(this, 0), 9))
        viewModel.segment.observe(viewLifecycleOwner, ObserverFunctionWrapper(ProfessionProfileObserver(this, 1), 9))
        viewModel.professionState.observe(viewLifecycleOwner, ObserverFunctionWrapper(ProfessionProfileObserver(this, 2), 9))
        viewModel.listState.observe(viewLifecycleOwner, ObserverFunctionWrapper(ProfessionProfileObserver(this, 3), 9))
        viewModel.resources.observe(
            viewLifecycleOwner,
            ObserverFunctionWrapper(ResourceStateHandler(7, this, viewModel), 9)
        )

        ///adjust language and reload
        val langauage = LocaleUtils.defaultLanguage()
        // Compared with !==, which checks whether the stored value is the same object as the
        // default, not whether the text is equal.
        if (viewModel.language.value !== langauage) {
            viewModel.language.value = langauage
            viewModel.professionState.value = viewModel.defaultProfessionState
            // Reloads only after the language and profession state are reset and the observers are
            // registered.
            refreshData()
        }
    }
}
