/*
 * Returns one view-model object from the activity, chosen by kind: 0 gives the default factory, 1
 * gives the ViewModelStore, and any other value gives the default creation extras.
 */
package password

import com.qualavia.em.ui.password.ChangePasswordActivity

class ChangePasswordViewModelSupplier(val activity: ChangePasswordActivity, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.getDefaultViewModelProviderFactory()
            1 -> activity.getViewModelStore()
            else -> activity.getDefaultViewModelCreationExtras()
        }
    }
}
