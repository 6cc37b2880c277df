/*
 * Returns one view-model object from the fragment's host activity, chosen by kind: 0 gives the
 * ViewModelStore, 1 the creation extras, and anything else the default factory.
 */
package password

import com.qualavia.em.ui.password.ForgotPasswordFragment

class ForgotPasswordViewModelSupplier(val fragment: ForgotPasswordFragment, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().getViewModelStore()
            1 -> fragment.requireActivity().getDefaultViewModelCreationExtras()
            else -> fragment.requireActivity().getDefaultViewModelProviderFactory()
        }
    }
}
