/*
 * Shows the employees returned for a scanned code. onCreate restores the scanned URL and scan
 * method from the intent or the saved state, builds the list and tab views, and registers
 * ScanStateHandler observers on the view model's loadState and employeeData. It then marks loading
 * and launches ScanFetchCoroutine in viewModelScope. The handlers and ScanClickListener receive
 * this activity and can call its public methods, which redraw the shared ListingAdapter or move
 * the toggle indicator.
 */
package com.qualavia.em.ui.scan

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.backpress.ActivityTransitions
import app.businessunit.ObserverFunctionWrapper
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import dagger.hilt.android.AndroidEntryPoint
import databinding.ScanBinding
import kotlinx.coroutines.launch
import listing.ListingAdapter
import scan.ScanClickListener
import scan.ScanFetchCoroutine
import scan.ScanMethod
import scan.ScanStateHandler
import scan.ScanViewModel
import sdk.pendo.io.Pendo

/**
 * Activity that shows the result of a scan and lists the employees found for the scanned code.
 */
@AndroidEntryPoint
class ScannedEmployeeActivity : Hilt_ScannedEmployeeActivity() {
    /**
     * View binding of the activity layout
     */
    lateinit var binding: ScanBinding

    /**
     * The URL read from the scanned code
     */
    var scannedUrl: String = ""

    /**
     * Scan method involved in the scan
     */
    var scanMethod: ScanMethod = ScanMethod.QR

    /**
     * List adapter used to display the employees.
     */
    var adapter: ListingAdapter? = null

    /**
     * The viewModel associated with this activity.
     */
    val viewModel: ScanViewModel by viewModels()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The exit animation is set after super.finish so that it applies to this closing; before
     * Android 14 the slide pair mirrors the one used in onCreate.
     */
    override fun finish() {
        super.finish()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityTransitions.closeTransition(this)
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    /**
     * Redraws [ListingAdapter] with the found employees.
     */
    fun showFoundEmployees() {
        adapter?.apply {
            // A missing employeeData value or found list yields an empty list, which clears the
            // rows instead of leaving the previous ones.
            groups = viewModel.employeeData.value?.foundEmployees ?: ArrayList()
            rebuildRows()
        }
    }

    /**
     * Redraws [ListingAdapter] with the matching employees.
     */
    fun showMatchingEmployees() {
        adapter?.apply {
            groups = viewModel.employeeData.value?.matchingEmployees ?: ArrayList()
            rebuildRows()
        }
    }

    /**
     * Animates the toggle button to the center of the selected button
     *
     * @param anchorButton Button to which the animation should position the toggle button
     */
    fun moveIndicatorTo(anchorButton: TextView) {
        // The indicator copies the label of the button it moves over, so once it lands it reads as
        // that button.
        binding.toggleIndicator.text = anchorButton.text
        val set = ConstraintSet()
        set.clone(binding.toggleLayout)

        // Old horizontal anchors are dropped first; connecting both sides to the anchor's start
        // and end then centers the indicator over it, wherever it was before.
        set.clear(binding.toggleIndicator.id, ConstraintSet.START)
        set.clear(binding.toggleIndicator.id, ConstraintSet.END)

        set.connect(binding.toggleIndicator.id, ConstraintSet.START, anchorButton.id, ConstraintSet.START)
        set.connect(binding.toggleIndicator.id, ConstraintSet.END, anchorButton.id, ConstraintSet.END)

        val transition = ChangeBounds().apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 200
        }

        // This must run before applyTo: the transition records the current bounds now and animates
        // to the new constraints over 200 ms, while reversing the order makes the indicator jump
        // without animation.
        TransitionManager.beginDelayedTransition(binding.toggleLayout, transition)

        set.applyTo(binding.toggleLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Pendo.track(
            "Scanned_Employee_Result_Page",
            hashMapOf("sc_mobile_environment" to getString(R.string.survey_environment))
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityTransitions.openTransition(this)
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        binding = ScanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Intent extras take priority; the saved bundle is consulted only when the extra is
        // missing or empty, and the fallback is an empty string.
        scannedUrl = intent?.getStringExtra("SCANNED_URL") ?: ""
        if (scannedUrl.isEmpty() && savedInstanceState != null) {
            scannedUrl = savedInstanceState.getString("SCANNED_URL", "")
        }
        // -1 marks a missing method; any value other than 1, including -1 or null, ends as QR.
        var scanMethodValue = intent?.getIntExtra("METHOD", -1)
        if ((scanMethodValue == null || scanMethodValue < 0) && savedInstanceState != null) {
            scanMethodValue = savedInstanceState.getInt("METHOD", -1)
        }
        scanMethod = when (scanMethodValue) {
            1 -> ScanMethod.SEARCH
            else -> ScanMethod.QR
        }

        with(binding) {
            // The info section starts hidden; the three buttons share ScanClickListener and are
            // told apart only by their index.
            infoLayout.visibility = View.GONE
            actionButton.setOnClickListener(ScanClickListener(this@ScannedEmployeeActivity, DEFAULT_INDEX))
            firstTab.setOnClickListener(ScanClickListener(this@ScannedEmployeeActivity, 1))
            secondTab.setOnClickListener(ScanClickListener(this@ScannedEmployeeActivity, 2))
        }

        // The adapter starts empty and is attached before the observers are registered; rows
        // appear only once a show method replaces its groups.
        adapter = ListingAdapter(ArrayList())

        binding.employeeList.layoutManager = LinearLayoutManager(this)
        binding.employeeList.adapter = adapter

        // Both LiveData streams feed ScanStateHandler with this activity and view model; only the
        // integer argument differs between the two registrations.
        viewModel.loadState.observe(
            this, ObserverFunctionWrapper(
                ScanStateHandler(
                    this@ScannedEmployeeActivity, viewModel,
                    0
                ),
                12
            )
        )

        viewModel.employeeData.observe(
            this, ObserverFunctionWrapper(
                ScanStateHandler(
                    this@ScannedEmployeeActivity, viewModel,
                    1
                ),
                12
            )
        )

        val uri: Uri = Uri.parse(viewModel.scannedUrl)
        // Missing query parameters become empty strings; the token falls back from employee_id to
        // e only when employee_id is absent or empty.
        viewModel.scanCode = uri.getQueryParameter("user_id") ?: ""
        viewModel.scanToken = uri.getQueryParameter("employee_id") ?: ""
        if (viewModel.scanToken.isEmpty()) {
            viewModel.scanToken = uri.getQueryParameter("e") ?: ""
        }

        // Loading is set before the fetch is launched; viewModelScope ties the coroutine to the
        // view model rather than to this activity instance.
        viewModel.loadState.value = Resource.createLoading(null)
        viewModel.viewModelScope.launch(block = ScanFetchCoroutine(viewModel, null))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("SCANNED_URL", scannedUrl)
        outState.putInt("METHOD", scanMethod.ordinal)
        super.onSaveInstanceState(outState)
    }
}
