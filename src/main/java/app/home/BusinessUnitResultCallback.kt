/*
 * Handles the business-unit picker's result: on RESULT_OK with a name extra, it stores the unit as
 * a ProfessionState in the fragment's view model and reloads. Swipe-to-refresh reloads too. The
 * fragment must be non-null when either callback fires.
 */
package app.home

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.qualavia.em.ui.main.ProfessionProfileFragment
import model.ProfessionState

class BusinessUnitResultCallback(
    private val fragment: ProfessionProfileFragment?
) : SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val data = result.data

        if (result.resultCode != Activity.RESULT_OK) return

        // getIntExtra returns 0 when the id extra is missing, so a missing id and an explicit 0
        // both end up as a null id below.
        val businessUnitId = if (data != null) data.getIntExtra("SELECTED_BUSINESS_UNIT_ID", 0) else null
        val businessUnitName = if (data != null) data.getStringExtra("SELECTED_BUSINESS_UNIT_NAME") else null

        if (businessUnitName != null) {
            val state = ProfessionState()
            // an id of 0 stands for no specific business unit
            state.id = if (businessUnitId != null && businessUnitId == 0) null else businessUnitId
            state.name = businessUnitName
            fragment!!.viewModel.selectedBusinessUnit.value = state
            fragment.refreshData()
        }
    }

    override fun onRefresh() {
        fragment!!.refreshData()
    }
}
