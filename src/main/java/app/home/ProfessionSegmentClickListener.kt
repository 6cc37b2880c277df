/*
 * Handles taps on the profession profile's two segment tabs and its business-unit button. A
 * segment tap records the segment on the view model, moves the caption and animation to the tapped
 * view, and reloads. The button opens SelectHiringClientActivity through the fragment's result
 * launcher, passing the current unit id under the same extra key that BusinessUnitResultCallback
 * reads back.
 */
package app.home

import android.content.Intent
import android.view.View
import com.qualavia.em.ui.businessunit.SelectHiringClientActivity
import com.qualavia.em.ui.main.ProfessionProfileFragment

// kind 0: trainings segment, 1: qualifications segment, otherwise: business unit picker
class ProfessionSegmentClickListener(
    private val viewModel: ProfessionProfileViewModel?,
    private val fragment: ProfessionProfileFragment?,
    private val kind: Int
) : View.OnClickListener {
    /**
     * This two-argument form takes its parameters in reverse order and always builds the
     * business-unit picker listener (kind 2).
     */
    constructor(fragment: ProfessionProfileFragment?, viewModel: ProfessionProfileViewModel?) :
        this(viewModel, fragment, 2)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Setting the segment first matters because the load coroutines post a page only
                // when its segment matches the current value.
                viewModel!!.segment.value = ProfessionSegment.TRAININGS
                fragment!!.binding!!.activeSegment.text = fragment.binding!!.segmentTrainings.text
                fragment.animateLayoutToView(view!!)
                fragment.refreshData()
            }
            1 -> {
                viewModel!!.segment.value = ProfessionSegment.QUALIFICATIONS
                fragment!!.binding!!.activeSegment.text =
                    fragment.binding!!.segmentQualifications.text
                fragment.animateLayoutToView(view!!)
                fragment.refreshData()
            }
            else -> {
                if (fragment!!.activity != null) {
                    val intent = Intent(fragment.activity, SelectHiringClientActivity::class.java)
                    val state = viewModel!!.selectedBusinessUnit.value
                    val selectedBusinessUnitId = state?.id

                    if (selectedBusinessUnitId != null) {
                        intent.putExtra("SELECTED_BUSINESS_UNIT_ID", selectedBusinessUnitId)
                    }

                    fragment.activityResultLauncher.launch(intent)
                }
            }
        }
    }
}
