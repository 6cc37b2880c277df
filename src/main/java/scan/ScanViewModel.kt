/*
 * Holds the scan state for the scanned-employee screen. loadState and employeeData are the
 * LiveData the fetch coroutine writes, and scanCode and scanToken are its inputs. Construction
 * reads SCANNED_URL from the SavedStateHandle, defaulting to an empty string. It also starts
 * loading employee details in viewModelScope, so details stays null until that call returns.
 */
package scan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qualavia.em.data.model.shared.Resource
import kotlinx.coroutines.launch
import model.EmployeeDetails
import model.ScannedEmployeeModel
import app.access.ComplianceSummaryLoader

class ScanViewModel(
    savedStateHandle: SavedStateHandle,
    val repository: ComplianceSummaryLoader,
) : ViewModel() {

    val loadState = MutableLiveData<Resource<Any?>>()
    val employeeData = MutableLiveData<ScannedEmployeeModel?>()
    val scannedUrl: String

    var details: EmployeeDetails? = null
    var scanCode: String = ""
    var scanToken: String = ""

    init {
        val key = "SCANNED_URL"
        val resolved = savedStateHandle.get<String>(key)

        scannedUrl = resolved ?: ""
        scanCode = ""
        scanToken = ""
        viewModelScope.launch {
            val responsePackage = repository.loadEmployeeDetails()
            details = responsePackage
        }
    }

}
