package app.auth

import com.qualavia.em.ui.login.LoginInputsFragment

// Supplies the host activity's view-model store, creation extras or factory, selected by index.
class FragmentStoreSupplier(val fragment: LoginInputsFragment, val index: Int) : () -> Any {
  /**
   * Each call goes through requireActivity, so it throws when the fragment is detached. Indexes
   * above 1 return the factory.
   */
  override fun invoke(): Any {
        when (index) {
            0 -> {
                return fragment.requireActivity().viewModelStore
            }
            1 -> {
                return fragment.requireActivity().defaultViewModelCreationExtras
            }
            else -> {
                return fragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }
}
