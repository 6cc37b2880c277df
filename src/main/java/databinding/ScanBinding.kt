/*
 * Inflates the scanned employee screen and resolves all its views by id during construction. The
 * declared types are checked then, so a mismatched view class fails at once. complianceList and
 * nonComplianceList are ViewGroups, so child views can be added to them.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.qualavia.em.R

// View binding of the scanned employee's screen (layout activity_scanned_employee).
class ScanBinding(val root: View) {
    val contentView: View = root.findViewById(R.id.scan_content)
    val actionButton: View = root.findViewById(R.id.scan_close)
    val infoLayout: View = root.findViewById(R.id.scan_info)
    val photoView: ImageView = root.findViewById(R.id.scan_photo)
    val firstNameText: TextView = root.findViewById(R.id.scan_first_name)
    val lastNameText: TextView = root.findViewById(R.id.scan_last_name)
    val dobText: TextView = root.findViewById(R.id.scan_dob)
    val complianceView: View = root.findViewById(R.id.scan_compliance)
    val hiringClientView: View = root.findViewById(R.id.scan_hiring_client)
    val contractorView: View = root.findViewById(R.id.scan_contractor)
    val complianceList: ViewGroup = root.findViewById(R.id.scan_compliance_list)
    // The verdict when the employee is not compliant, with its reasons.
    val nonComplianceView: View = root.findViewById(R.id.scan_non_compliance)
    val nonComplianceList: ViewGroup = root.findViewById(R.id.scan_non_compliance_list)
    val foundEmployeesView: View = root.findViewById(R.id.scan_found_employees)
    val toggleLayout: ConstraintLayout = root.findViewById(R.id.scan_found_employees)
    /**
     * firstTab, secondTab and toggleIndicator are TextViews. employeeList is a RecyclerView and
     * needs its own adapter and layout manager.
     */
    val firstTab: TextView = root.findViewById(R.id.scan_first_tab)
    val secondTab: TextView = root.findViewById(R.id.scan_second_tab)
    val toggleIndicator: TextView = root.findViewById(R.id.scan_toggle_indicator)
    val employeeList: RecyclerView = root.findViewById(R.id.scan_employee_list)
    /**
     * errorView, errorText and loadingView are independent lookups; nothing here switches between
     * them or contentView.
     */
    val errorView: View = root.findViewById(R.id.scan_error)
    val errorText: TextView = root.findViewById(R.id.scan_error_text)
    val loadingView: View = root.findViewById(R.id.scan_loading)

    companion object {
        // The null parent leaves the root detached, with its layout parameters unresolved against
        // any parent.
        fun inflate(inflater: LayoutInflater) = ScanBinding(inflater.inflate(R.layout.activity_scanned_employee, null))
    }
}
