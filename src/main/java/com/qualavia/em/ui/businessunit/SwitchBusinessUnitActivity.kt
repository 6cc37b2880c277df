/*
 * Lists business units to switch to, with a search box that filters through the view model and is
 * shown only when the full list has at least ten records. onCreate binds the views and wires the
 * toolbar, RecyclerView and search listeners. It then observes pageResource, searchResource and
 * itemsResource, and each replaces the adapter's rows through updateItems and switches between the
 * progress bar and the content. pageResource also has a wrapped handler. finish always returns
 * RESULT_OK with businessUnitChanged under BUSINESS_UNIT_CHANGED.
 */
package com.qualavia.em.ui.businessunit

import app.ui.dispatch.BusinessUnitAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.SwitchBusinessUnitBinding
import app.businessunit.PagedListViewModel
import app.units.model.BusinessUnitPage
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.ResponseState
import com.google.android.material.appbar.MaterialToolbar
import dagger.hilt.android.AndroidEntryPoint
import sdk.pendo.io.Pendo
import viewutils.ViewFinder

@AndroidEntryPoint
class SwitchBusinessUnitActivity : Hilt_SwitchBusinessUnitActivity() {

    /**
     * Assigned in onCreate before the listeners and observers that read it are set up.
     */
    lateinit var binding: SwitchBusinessUnitBinding
    val viewModel: PagedListViewModel by viewModels()
    private var adapter: BusinessUnitAdapter? = null
    /**
     * Starts false and is sent back to the caller by finish.
     */
    var businessUnitChanged: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val properties = HashMap<String, Any?>()
        properties["sc_mobile_environment"] = getString(R.string.sc_mobile_environment)

        Pendo.track("Switch_Business_Unit_Page", properties)

        // Bind the inflated layout, reporting the first required view that is missing
        val view = layoutInflater.inflate(R.layout.activity_switch_business_unit, null, false)
        // Each lookup records its ID first, so the thrown message names the first missing view.
        // The search icon is only checked.
        var missingId = R.id.business_units_recycler_view
        binding = run {
            val recyclerView = ViewFinder.findChildViewById(missingId, view) as RecyclerView?
                ?: return@run null
            missingId = R.id.progress_bar
            val progressBar = ViewFinder.findChildViewById(missingId, view) as ProgressBar?
                ?: return@run null
            missingId = R.id.progress_layout
            val contentLayout = ViewFinder.findChildViewById(missingId, view) as ConstraintLayout?
                ?: return@run null
            missingId = R.id.result_text
            val resultText = ViewFinder.findChildViewById(missingId, view) as TextView?
                ?: return@run null
            missingId = R.id.search_container
            val searchLayout = ViewFinder.findChildViewById(missingId, view) as ConstraintLayout?
                ?: return@run null
            missingId = R.id.search_icon
            ViewFinder.findChildViewById(missingId, view) as ImageView?
                ?: return@run null
            missingId = R.id.search_input
            val searchInput = ViewFinder.findChildViewById(missingId, view) as EditText?
                ?: return@run null
            val root = view as ConstraintLayout
            missingId = R.id.toolbar
            val toolbar = ViewFinder.findChildViewById(missingId, view) as MaterialToolbar?
                ?: return@run null
            // The binding is created empty and filled by property assignment, so every field must
            // be set here before use.
            SwitchBusinessUnitBinding().apply {
                this.recyclerView = recyclerView
                this.progressBar = progressBar
                this.contentLayout = contentLayout
                this.resultText = resultText
                this.searchLayout = searchLayout
                this.searchInput = searchInput
                this.root = root
                this.toolbar = toolbar
            }
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        setContentView(view)


        // Setup toolbar
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // Setup RecyclerView
        adapter = BusinessUnitAdapter(mutableListOf(), this, 1)

        binding.run {
            recyclerView.run {
                layoutManager = LinearLayoutManager(this@SwitchBusinessUnitActivity)
                adapter = this@SwitchBusinessUnitActivity.adapter
            }
            // Hidden until a page reports at least ten records.
            searchLayout.visibility = View.GONE
            searchInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // For example, "  ACME " becomes "acme", and text that is only spaces becomes
                    // null, which asks for no filter.
                    val query = s?.toString()?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
                    viewModel.filterBusinessUnitsDebounced(query)
                }
            })
            // Handle Enter key to hide keyboard once the query is empty or has at least 3 chars
            searchInput.setOnKeyListener { _, keyCode, event ->
                if ((keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) ||
                    (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                    // This path trims but does not lowercase, so Enter on "ACME" passes "ACME"
                    // while typing passes "acme". Text shorter than 3 characters is ignored here.
                    val currentText = binding.searchInput.text.toString().trim()
                    val shouldHideKeyboard = currentText.isEmpty() || currentText.length >= 3
                    if (shouldHideKeyboard) {
                        // Hide keyboard but keep the text in the filter
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                        // Uses the field's own window token to dismiss the soft keyboard.
                        imm.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
                        // Trigger filter to apply the search
                        viewModel.filterBusinessUnitsDebounced(currentText.takeIf { it.isNotEmpty() })
                    }
                    // When fewer than 3 characters are present, keep the keyboard visible
                    // and keep the focus so the user can continue typing.
                    true
                } else false
            }
        }

        // Observe page resource
        viewModel.pageResource.observe(this) { it ->
            when (it?.responseState) {
                // A page load always hides the content, even when rows are already shown, unlike
                // the search and items loads.
                ResponseState.LOADING -> {
                    // Show loading indicator
                    binding.progressBar.visibility = View.VISIBLE
                    binding.contentLayout.visibility = View.GONE
                }

                // The search bar then follows totalRecords: 9 keeps it hidden, and 10 shows it.
                ResponseState.SUCCESS -> {
                    // Hide loading indicator
                    hideLoading()
                    // If data is not a BusinessUnitPage, the observer returns without touching the
                    // rows or the search bar. When searchResource already holds results, those are
                    // shown instead of the page's rows, so with 25 units loaded and 3 search hits,
                    // 3 rows appear.
                    val businessUnits = (it.data as? BusinessUnitPage ?: return@observe).let { page -> viewModel.searchResource.value?.data ?: page.data }
                    // updateItems receives a new mutable copy of the chosen list.
                    adapter?.updateItems(businessUnits.toMutableList())

                    // Show/hide search bar based on total records (>= 10)
                    binding.searchLayout.visibility = if (it.data.totalRecords >= 10) View.VISIBLE else View.GONE

                }

                // On error the progress bar is hidden, and the current rows stay shown.
                ResponseState.ERROR -> {
                    // Hide loading indicator
                    hideLoading()
                }

                // A null state changes nothing.
                null -> {}
            }
        }

        // The switch's own result (a Boolean) on the same live data: it ends the screen.
        viewModel.pageResource.observe(this, app.auth.ObserverFunctionWrapper(app.observers.ResourceStateHandler(3, this, viewModel), 1))

        // Search results replace the adapter's rows directly.
        viewModel.searchResource.observe(this) { state ->
            when (state?.responseState) {
                ResponseState.LOADING -> {
                    // The spinner shows only when the list is empty. With rows on screen,
                    // itemCount > 0 passes false and the content stays visible. A null adapter
                    // also gives false.
                    val adapter = binding.recyclerView.adapter as? BusinessUnitAdapter
                    customLocalLoading(adapter?.itemCount == 0)
                }
                ResponseState.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    binding.contentLayout.visibility = View.VISIBLE
                    // Null data leaves the current rows as they are.
                    state.data?.let { results ->
                        adapter?.updateItems(results)
                    }
                }
                ResponseState.ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    binding.contentLayout.visibility = View.VISIBLE
                }
                null -> { }
            }
        }

        // Handles local items the same way as search results, with the same empty-list spinner
        // rule.
        viewModel.itemsResource.observe(this) { res ->
            when (res?.responseState) {
                ResponseState.LOADING -> {
                    val adapter = binding.recyclerView.adapter as? BusinessUnitAdapter
                    customLocalLoading(adapter?.itemCount == 0)
                }
                ResponseState.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    binding.contentLayout.visibility = View.VISIBLE
                    res.data?.let { local ->
                        adapter?.updateItems(local)
                    }
                }
                ResponseState.ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    binding.contentLayout.visibility = View.VISIBLE
                }
                null -> { }
            }
        }

    }

    /**
     * isVisible maps true to VISIBLE and false to GONE, so exactly one of the two views shows.
     */
    private fun customLocalLoading(isLoading: Boolean) {
        with(binding) {
            progressBar.isVisible = isLoading
            contentLayout.isVisible = !isLoading
        }
    }

    /**
     * Shared by the SUCCESS and ERROR cases of pageResource.
     */
    fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
    }

    /**
     * Every exit reports RESULT_OK, and the extra tells the caller whether the business unit
     * changed.
     */
    override fun finish() {
        val resultIntent = Intent()
        resultIntent.putExtra("BUSINESS_UNIT_CHANGED", businessUnitChanged)
        setResult(Activity.RESULT_OK, resultIntent)
        super.finish()
    }

}
