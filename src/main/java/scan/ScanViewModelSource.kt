/*
 * Supplies the activity's view model plumbing by kind: 0 gives the default factory, 1 the
 * ViewModelStore, and anything else the default creation extras, each unchecked-cast to T.
 */
package scan

import com.qualavia.em.ui.scan.ScannedEmployeeActivity

class ScanViewModelSource<T>(
    private val activity: ScannedEmployeeActivity,
    private val kind: Int,
) : Function0<T> {

    override fun invoke(): T {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory as T
            1 -> activity.viewModelStore as T
            else -> activity.defaultViewModelCreationExtras as T
        }
    }

}
