package app.home

import com.qualavia.em.ui.main.LogoutDialogFragment

// Supplies the hosting activity's view model store, creation extras or factory, chosen by index.
class FragmentViewModelSupplier(private val fragment: LogoutDialogFragment, private val index: Int) : () -> Any {
    /**
     * requireActivity throws when the fragment is not attached, so this may only be invoked while
     * it is.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
