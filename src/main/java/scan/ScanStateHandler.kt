/*
 * Observer callback for the scanned-employee screen, with the branch fixed by kind. Kind 0 handles
 * a Resource from loadState: it toggles the loading, content and error views and reports each
 * finished outcome through trackScanResult. On an HTTP 401 NetworkException it also clears the
 * session and opens the login screen. Any other kind renders a ScannedEmployeeModel: compliance
 * sections, names, date of birth and photo, then which employee list to show. The Resource branch
 * reads employeeData and details at call time, so values not yet loaded are tracked as null.
 */
package scan

import android.content.Intent
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.ui.login.LoginActivity
import com.qualavia.em.ui.scan.ScannedEmployeeActivity
import com.qualavia.em.utils.ErrorManager
import com.qualavia.libraries.network.exceptions.NetworkException
import kotlinx.coroutines.launch
import model.EmployeeRole
import model.IdSectionItem
import model.ScannedEmployeeModel
import model.SectionType

class ScanStateHandler<T>(
    private val activity: ScannedEmployeeActivity,
    private val viewModel: ScanViewModel,
    private val kind: Int,
) : (T) -> Unit {

    /**
     * T must be a Resource when kind is 0 and a ScannedEmployeeModel otherwise, or the casts below
     * throw ClassCastException.
     */
    override fun invoke(data: T) {
        when (kind) {
            0 -> {
                val vm = viewModel
                val liveData = vm.employeeData
                @Suppress("UNCHECKED_CAST")
                val resource = data as Resource<*>
                val act = activity

                // Status ordinals: 0 and 3 show the employee, 1 the error, 2 the loading view
                when (resource.status.ordinal) {
                    3, 0 -> {
                        // Clearing the error text and hiding errorView undoes an earlier failure
                        // display when a later emission succeeds.
                        act.binding.loadingView.visibility = View.GONE
                        act.binding.contentView.visibility = View.VISIBLE
                        act.binding.errorText.text = ""
                        act.binding.errorView.visibility = View.GONE

                        // Collects the non-null ids of IdSectionItem entries in COMPANY groups
                        // across all sections. For example, one COMPANY group holding ids 4 and
                        // null yields [4]. If employeeData is still null, the list stays empty.
                        val categoryIds = ArrayList<Int>()
                        val snapshot = liveData.value
                        snapshot?.sections?.forEach { section ->
                            section.groups.forEach { detail ->
                                if (detail.type === SectionType.COMPANY) {
                                    for (item in detail.items) {
                                        if (item is IdSectionItem) {
                                            item.id?.let { categoryIds.add(it) }
                                        }
                                    }
                                }
                            }
                        }

                        val details = vm.details
                        val details2 = vm.details
                        val role = details2?.role?.name
                        val token = vm.scanToken
                        // A success is tracked with TRUE and a null error. Compliance comes from
                        // the current employeeData value, which may itself be null.
                        app.di.NetworkModule.trackScanResult(
                            act,
                            details?.userId,
                            details?.companyId,
                            role,
                            token,
                            categoryIds,
                            liveData.value?.compliant,
                            java.lang.Boolean.TRUE,
                            null,
                            act.scanMethod.name,
                        )
                    }
                    1 -> {
                        act.binding.loadingView.visibility = View.GONE

                        // The same extracted message is shown on screen and sent as the tracked
                        // error, with null categories and compliance.
                        val error = ErrorManager().extractResourceErrorMessage(act, resource)
                        act.binding.errorText.text = error
                        act.binding.errorView.visibility = View.VISIBLE
                        act.binding.contentView.visibility = View.GONE

                        val details = vm.details
                        app.di.NetworkModule.trackScanResult(
                            act,
                            details?.userId,
                            details?.companyId,
                            details?.role?.name,
                            vm.scanToken,
                            null,
                            null,
                            java.lang.Boolean.FALSE,
                            error,
                            act.scanMethod.name,
                        )

                        // On failure, the Resource data carries the exception. Only a
                        // NetworkException with code 401 starts the logout path. Other codes and a
                        // null code leave just the error view showing.
                        val payload = resource.data
                        if (payload is NetworkException) {
                            val status = payload.code
                            if (status != null && status.toInt() == 401) {
                                // Session clearing runs in viewModelScope, so the login screen
                                // starts without waiting for it to finish.
                                vm.viewModelScope.launch {
                                    refreshScanCoroutine(vm)
                                }
                                act.startActivity(
                                    Intent(act, LoginActivity::class.java),
                                )
                            }
                        }
                    }
                    2 -> {
                        // Only the spinner is shown here; content and error visibility stay as
                        // they were.
                        act.binding.loadingView.visibility = View.VISIBLE
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                val payload = data as ScannedEmployeeModel
                val act = activity

                // compliant is compared by equality with TRUE and FALSE, so a null value hides
                // both complianceView and nonComplianceView.
                act.binding.complianceView.visibility =
                    if (payload.compliant == java.lang.Boolean.TRUE) View.VISIBLE else View.GONE

                if (payload.compliant == java.lang.Boolean.TRUE) {
                    // Both role panels are hidden first, so details that are null or carry any
                    // other role show neither panel.
                    act.binding.hiringClientView.visibility = View.GONE
                    act.binding.contractorView.visibility = View.GONE

                    val role = viewModel.details?.role
                    if (role === EmployeeRole.HIRING_CLIENT) {
                        act.binding.hiringClientView.visibility = View.VISIBLE
                    } else if (role === EmployeeRole.CONTRACTOR) {
                        act.binding.contractorView.visibility = View.VISIBLE
                        // Each message is parsed as legacy HTML and appended to complianceList as
                        // one inflated row.
                        payload.complianceMessages?.forEach { compliance ->
                            val inflate = act.layoutInflater.inflate(
                                R.layout.compliant_expand_item,
                                null,
                            )
                            val text =
                                inflate.findViewById<TextView>(R.id.compliant_expand_item_text)
                            text.text = Html.fromHtml(compliance, Html.FROM_HTML_MODE_LEGACY)
                            act.binding.complianceList.addView(inflate)
                        }
                    }
                }

                // Not compliant: the reasons, one row each.
                act.binding.nonComplianceView.visibility = if (payload.compliant == java.lang.Boolean.FALSE) View.VISIBLE else View.GONE
                // The list is emptied on every model, even a compliant one, so repeated emissions
                // do not stack reason rows.
                act.binding.nonComplianceList.removeAllViews()
                if (payload.compliant == java.lang.Boolean.FALSE) payload.complianceMessages?.forEach { reason ->
                    val row = act.layoutInflater.inflate(R.layout.compliant_expand_item, null)
                    row.findViewById<TextView>(R.id.compliant_expand_item_text).text = Html.fromHtml(reason, Html.FROM_HTML_MODE_LEGACY)
                    act.binding.nonComplianceList.addView(row)
                }

                // Missing names and birth date become empty strings. With a null dateOfBirth,
                // dobText shows just the label followed by a space.
                val firstName = payload.firstName ?: ""
                val lastName = payload.lastName ?: ""
                val dobLabel = act.getString(R.string.dob)
                val dob = payload.dateOfBirth ?: ""
                val fullDob = "$dobLabel $dob"

                act.binding.firstNameText.text = firstName
                act.binding.lastNameText.text = lastName
                act.binding.dobText.text = fullDob

                // A name of 20 or more characters is reduced to 14dip. For a shorter name, the
                // size is left untouched.
                if (firstName.length >= 20) {
                    act.binding.firstNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                }
                if (lastName.length >= 20) {
                    act.binding.lastNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                }

                val photo = payload.photoUrl
                // Glide loads the photo, with ic_default_photo as the placeholder, only when the
                // URL starts with "http". Because ignoreCase is false, the match is
                // case-sensitive, and https also matches. Otherwise photoView keeps its current
                // image.
                if (photo != null && photo.startsWith("http", false)) {
                    val holderDrawable = R.drawable.ic_default_photo
                    com.bumptech.glide.Glide.with(act).load(photo).placeholder(holderDrawable).into(act.binding.photoView)
                }

                // A non-null foundEmployees value, even an empty one, selects the found-employees
                // list; null falls back to the matching list.
                if (payload.foundEmployees != null) {
                    act.binding.foundEmployeesView.visibility = View.VISIBLE
                    act.showFoundEmployees()
                } else {
                    act.binding.foundEmployeesView.visibility = View.GONE
                    act.showMatchingEmployees()
                }
                return
            }
        }
    }

}
