/*
 * Routes a click on the scanned-employee screen by kind: 0 closes the activity, 1 moves the
 * indicator to the clicked view and shows found employees, and any other value shows matching
 * employees. The clicked view must be a TextView.
 */
package scan

import android.view.View
import android.widget.TextView
import com.qualavia.em.ui.scan.ScannedEmployeeActivity

class ScanClickListener(
    private val activity: ScannedEmployeeActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> activity.finish()
            1 -> {
                activity.moveIndicatorTo(view as TextView)
                activity.showFoundEmployees()
            }
            else -> {
                activity.moveIndicatorTo(view as TextView)
                activity.showMatchingEmployees()
            }
        }
    }

}
