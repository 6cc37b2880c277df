/*
 * Shows a list of access modes and returns a result telling the caller whether the mode changed.
 * onCreate binds the views and then puts two observers on dataResource and two on detailResource.
 * The inline observers switch the spinner and content visibility, and the wrapped handlers handle
 * the data and the outcome of a switch. A SUCCESS on detailResource sets accessModeChanged and
 * finishes the screen. finish always sets RESULT_OK with ACCESS_MODE_CHANGED carrying that flag,
 * so leaving by the toolbar arrow reports false.
 */
package com.qualavia.em.ui.businessunit

import com.qualavia.em.data.model.shared.responseState
import app.ui.dispatch.BusinessUnitAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.businessunit.DataViewModel
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.ResponseState
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import dagger.hilt.android.AndroidEntryPoint
import screens.ActivitySwitchAccessModeBinding
import sdk.pendo.io.Pendo
import viewutils.ViewFinder

@AndroidEntryPoint
class SwitchAccessModeActivity : Hilt_SwitchAccessModeActivity()  {

    /**
     * Assigned in onCreate before any observer is attached.
     */
    lateinit var binding: ActivitySwitchAccessModeBinding
    val viewModel: DataViewModel by viewModels()
    var adapter: BusinessUnitAdapter? = null
    /**
     * Set only by a successful detailResource update, and read when finish builds the result.
     */
    var accessModeChanged: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val properties = HashMap<String, Any?>()
        properties["sc_mobile_environment"] = getString(R.string.sc_mobile_environment)

        Pendo.track("Switch_Access_Mode_Page", properties)

        // Bind the inflated layout, reporting the first required view that is missing
        val view = layoutInflater.inflate(R.layout.activity_switch_access_mode, null, false)
        // Each lookup records its ID first, so a failure names the missing view. The app bar and
        // progress bar are only checked, not kept.
        var missingId = R.id.access_mode_app_bar
        binding = run {
            ViewFinder.findChildViewById(missingId, view) as AppBarLayout?
                ?: return@run null
            missingId = R.id.access_mode_recycler_view
            val recyclerView = ViewFinder.findChildViewById(missingId, view) as RecyclerView?
                ?: return@run null
            missingId = R.id.progress_bar
            ViewFinder.findChildViewById(missingId, view) as ProgressBar?
                ?: return@run null
            missingId = R.id.progress_container
            val contentLayout = ViewFinder.findChildViewById(missingId, view) as ConstraintLayout?
                ?: return@run null
            val root = view as ConstraintLayout
            missingId = R.id.switch_access_mode_toolbar
            val toolbar = ViewFinder.findChildViewById(missingId, view) as MaterialToolbar?
                ?: return@run null
            ActivitySwitchAccessModeBinding(root, recyclerView, contentLayout, root, toolbar)
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        setContentView(view)

        // Loading hides the content, and success and error show it again. Null leaves visibility
        // unchanged.
        viewModel.dataResource.observe(this) { state ->
            // The spinner shows while a request runs.
            findViewById<ProgressBar>(R.id.progress_bar).visibility = if (state.responseState == ResponseState.LOADING) View.VISIBLE else View.GONE
            // The spinner line above runs for every update, so a null state still hides the
            // spinner, while this when leaves the content alone.
            when (state.responseState) {
                ResponseState.LOADING -> {
                    binding.contentLayout.visibility = View.GONE
                }
                ResponseState.ERROR, ResponseState.SUCCESS -> {
                    binding.contentLayout.visibility = View.VISIBLE
                }
                null -> {}
            }
        }
        // Only SUCCESS ends the screen. ERROR shows the content again so the list stays usable.
        viewModel.detailResource.observe(this) { state ->
            when (state.responseState) {
                ResponseState.LOADING -> {
                    binding.contentLayout.visibility = View.GONE
                }
                ResponseState.SUCCESS -> {
                    binding.contentLayout.visibility = View.VISIBLE
                    // Set before finish, because finish reads it to build the result intent.
                    accessModeChanged = true
                    finish()
                }
                ResponseState.ERROR -> {
                    binding.contentLayout.visibility = View.VISIBLE
                }
                null -> {}
            }
        }

        // The access modes fill the list; a switch's outcome ends the screen or shows its error.
        viewModel.detailResource.observe(this, app.businessunit.ObserverFunctionWrapper(app.ui.callbacks.MultiLambda(this, 3), 0))
        // A second observer on dataResource, with a handler that also receives this activity and
        // the view model.
        viewModel.dataResource.observe(this, app.businessunit.ObserverFunctionWrapper(app.observers.ResourceStateHandler(2, this, viewModel), 0))

        // Setup toolbar
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // Setup RecyclerView
        adapter = BusinessUnitAdapter(mutableListOf(), this, 0)

        // The adapter starts empty and is attached after all observers are registered.
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@SwitchAccessModeActivity)
            adapter = this@SwitchAccessModeActivity.adapter
        }
    }


    /**
     * Every exit through finish, including the toolbar arrow and the switch's success, reports
     * RESULT_OK. Only the extra tells the caller whether anything changed.
     */
    override fun finish() {
        val resultIntent = Intent()
        resultIntent.putExtra("ACCESS_MODE_CHANGED", accessModeChanged)
        setResult(Activity.RESULT_OK, resultIntent)
        super.finish()
    }
}
