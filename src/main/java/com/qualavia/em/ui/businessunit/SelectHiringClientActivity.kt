/*
 * Shows a list of business units for picking a hiring client. The list can be searched and
 * refreshed, and a preselected unit ID and name are read from the launching intent or from saved
 * state. onCreate binds the views by hand, then wires the toolbar, search field, RecyclerView,
 * swipe refresh and LiveData observers before the first load. Typing, Enter, pull-to-refresh and
 * performSearch all reload through loadClients, which empties the adapter and asks the view model
 * to reset and load with the current selection and search text. The observers then refill the
 * adapter, switch between the empty message and the list, stop the refresh spinner and show or
 * hide the search container.
 */
package com.qualavia.em.ui.businessunit

import app.businessunit.resetAndLoadPage
import app.ui.dispatch.BusinessUnitAdapter
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.businessunit.PagingViewModel
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.ResponseState
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import app.tasks.ResetPasswordBinding
import sdk.pendo.io.Pendo
import viewutils.ViewFinder

@AndroidEntryPoint
class SelectHiringClientActivity : Hilt_SelectHiringClientActivity() {

    /**
     * Assigned in onCreate before any setup method runs; every helper and observer reads views
     * through it, so touching it earlier throws.
     */
    lateinit var binding: ResetPasswordBinding
    val viewModel: PagingViewModel by viewModels()
    /**
     * Null until setupRecyclerView runs; loadClients and the list observer go through ?.let, so
     * they skip the adapter until it exists.
     */
    private var adapter: BusinessUnitAdapter? = null
    /**
     * Null means no explicit selection, and that null is passed on as selectedId to
     * resetAndLoadPage.
     */
    var selectedBusinessUnitId: Int? = null
    /**
     * Stays empty unless the intent or saved state supplies a name; it is only kept so
     * onSaveInstanceState can write it back.
     */
    private var selectedBusinessUnitName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page-view event carries the build's environment string as its only property.
        val properties = HashMap<String, Any>()
        properties["sc_mobile_environment"] = getString(R.string.sc_mobile_environment)

        Pendo.track("Select_Hiring_Client_Page", properties)

        // Bind the inflated layout, reporting the first required view that is missing
        val view = layoutInflater.inflate(R.layout.activity_select_hiring_client, null, false)
        // Set before each lookup so that, when one fails, the thrown message names exactly that
        // view's resource.
        var missingId = R.id.hiring_clients_empty_text
        // Any failed lookup returns null from the run block, and the elvis after it throws. The
        // search icon is checked for presence but not kept.
        binding = run {
            val emptyText = ViewFinder.findChildViewById(missingId, view) as TextView?
                ?: return@run null
            missingId = R.id.hiring_clients_recycler_view
            val recyclerView = ViewFinder.findChildViewById(missingId, view) as RecyclerView?
                ?: return@run null
            missingId = R.id.hiring_clients_swipe_refresh
            val swipeRefresh = ViewFinder.findChildViewById(missingId, view) as SwipeRefreshLayout?
                ?: return@run null
            missingId = R.id.search_container
            val resultsLayout = ViewFinder.findChildViewById(missingId, view) as ConstraintLayout?
                ?: return@run null
            missingId = R.id.search_icon
            ViewFinder.findChildViewById(missingId, view) as ImageView?
                ?: return@run null
            missingId = R.id.search_input
            val searchInput = ViewFinder.findChildViewById(missingId, view) as EditText?
                ?: return@run null
            missingId = R.id.toolbar
            val toolbar = ViewFinder.findChildViewById(missingId, view) as MaterialToolbar?
                ?: return@run null
            // The inflated root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            ResetPasswordBinding(
                view as ConstraintLayout, emptyText, recyclerView, swipeRefresh,
                resultsLayout, searchInput, toolbar, 2
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        // The content view is set only once every required child has been found.
        setContentView(view)

        // Get selected business unit ID from intent or saved state
        selectedBusinessUnitId = intent?.takeIf { it.hasExtra("SELECTED_BUSINESS_UNIT_ID") }
            ?.getIntExtra("SELECTED_BUSINESS_UNIT_ID", -1)
            ?: savedInstanceState?.takeIf { it.containsKey("SELECTED_BUSINESS_UNIT_ID") }
                ?.getInt("SELECTED_BUSINESS_UNIT_ID", -1)

        // Treat non-positive IDs as no explicit selection
        if (selectedBusinessUnitId == null || selectedBusinessUnitId!! <= 0) {
            // For example, a stored 0 or -1 becomes null here, so the first load runs without a
            // selection.
            selectedBusinessUnitId = null
        }

        // Get selected business unit name from intent or saved state
        selectedBusinessUnitName = intent?.takeIf { it.hasExtra("SELECTED_BUSINESS_UNIT_NAME") }
            ?.getStringExtra("SELECTED_BUSINESS_UNIT_NAME")
            ?: ""
        // The intent wins, and saved state is read only when the intent gave no name or an empty
        // one.
        if (selectedBusinessUnitName.isEmpty() && savedInstanceState != null) {
            selectedBusinessUnitName = savedInstanceState.getString("SELECTED_BUSINESS_UNIT_NAME", "")
        }

        // setupRecyclerView must run before loadClients, so that the adapter exists when the
        // observers and the first load use it.
        setupToolbar()
        setupSearch()
        setupRecyclerView()
        setupSwipeRefresh()
        setupObservers()

        // Load initial data
        loadClients()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            // Closes the screen without setting any result.
            finish()
        }
    }

    private fun setupSearch() {
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including each typed character, so each keystroke clears
                // the list and starts a fresh reset-and-load.
                loadClients()
            }
        })

        // Handle Enter key to hide keyboard with minimum character check
        binding.searchInput.setOnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) ||
                (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                val currentText = binding.searchInput.text.toString().trim()
                // For example, "ab" keeps the keyboard and does not reload, while "" or "abc"
                // hides it and reloads. Both Enter keys are consumed either way.
                val shouldHideKeyboard = currentText.isEmpty() || currentText.length >= 3
                if (shouldHideKeyboard) {
                    // Hide keyboard but keep the text in the filter
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                    // Uses the application window token of the field to dismiss the soft keyboard.
                    imm.hideSoftInputFromWindow(binding.searchInput.applicationWindowToken, 0)
                    // Trigger search to apply the filter
                    loadClients()
                }
                // When fewer than 3 characters are present, keep the keyboard visible
                // and keep the focus so the user can continue typing.
                true
            } else {
                false
            }
        }
    }

    /**
     * Gives the same filter as getSearchQuery, with "" instead of null. The JvmName keeps this
     * getter from clashing on the JVM with the private getSearchQuery().
     */
    val searchQuery: String
        @JvmName("getSearchQueryText") get() = getSearchQuery() ?: ""

    private fun getSearchQuery(): String? {
        // Text counts only while the search container is visible. If the container is hidden and
        // the field holds "abc", this returns null and the load is unfiltered.
        val isSearchVisible = binding.resultsLayout.visibility == View.VISIBLE
        val text = binding.searchInput.text.toString().trim()
        return if (isSearchVisible && text.isNotEmpty()) text else null
    }

    /**
     * Public so that the companion's performSearch can call it.
     */
    fun loadClients() {
        adapter?.let { safeAdapter ->
            safeAdapter.items.clear()
            // The whole list is dropped at once before the new load starts, so the RecyclerView is
            // told to rebind everything.
            safeAdapter.notifyDataSetChanged()
        }

        // A null search means no filter; the selection is re-sent on every reload, so the
        // preselected unit stays part of each request.
        viewModel.resetAndLoadPage(
            selectedId = selectedBusinessUnitId,
            search = getSearchQuery()
        )
    }

    private fun setupRecyclerView() {
        // Starts with an empty mutable list, which the observer clears and refills in place.
        adapter = BusinessUnitAdapter(mutableListOf(), this, 2)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SelectHiringClientActivity)
            adapter = this@SelectHiringClientActivity.adapter
        }
    }

    private fun setupSwipeRefresh() {
        // Sets the colour of the pull-to-refresh spinner.
        binding.swipeRefresh.setColorSchemeResources(R.color.primary_button_color)
        binding.swipeRefresh.setOnRefreshListener {
            // Use current search query and selection when refreshing
            loadClients()
        }
    }

    private fun setupObservers() {
        // Observe items: the rows of the pages loaded so far
        viewModel.errorResource.observe(this) { items ->
            binding.swipeRefresh.isRefreshing = false

            // A null update sets hasMoreData to false and leaves the rows alone. A non-null list,
            // even an empty one, replaces the adapter contents.
            if (items != null) {

                adapter?.let { safeAdapter ->
                    safeAdapter.itemCount.let { size ->
                        if (size > 0) {
                            // The old count is taken before clearing, so the removed range matches
                            // what was shown. For example, 5 old rows give
                            // notifyItemRangeRemoved(0, 5), and 3 new rows then give
                            // notifyItemRangeInserted(0, 3).
                            safeAdapter.items.clear()
                            safeAdapter.notifyItemRangeRemoved(0, size)
                        }
                    }

                    if (items.isNotEmpty()) {
                        safeAdapter.items.addAll(items)
                        safeAdapter.notifyItemRangeInserted(0, items.size)
                    }

                    // An empty result shows the empty message in place of the list.
                    if (safeAdapter.itemCount == 0) {
                        binding.emptyText.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.GONE
                    } else {
                        binding.emptyText.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE
                    }
                }
            } else {
                // hasMoreData is a mutable LiveData that the activity writes to directly.
                viewModel.hasMoreData.value = false
            }
        }

        // The search box shows once the unfiltered list is longer than the config's search count.
        viewModel.loadingState.observe(this) { isLoading ->
            binding.resultsLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        // The request's state: the refresh indicator, and its error
        viewModel.itemsResource.observe(this, app.businessunit.ObserverFunctionWrapper(app.observers.ResourceStateHandler(1, this, viewModel), 0))
    }

    /**
     * The ID key is removed when there is no selection, so a restore finds no key and keeps the
     * selection null. The name is always written, even when empty.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        selectedBusinessUnitId?.let {
            outState.putInt("SELECTED_BUSINESS_UNIT_ID", it)
        } ?: outState.remove("SELECTED_BUSINESS_UNIT_ID")
        outState.putString("SELECTED_BUSINESS_UNIT_NAME", selectedBusinessUnitName)
        super.onSaveInstanceState(outState)
    }

    /**
     * Lets code that holds the activity trigger a reload without calling loadClients itself.
     */
    companion object {
        // Loads the list again for the search text.
        fun performSearch(activity: SelectHiringClientActivity) = activity.loadClients()
    }
}
