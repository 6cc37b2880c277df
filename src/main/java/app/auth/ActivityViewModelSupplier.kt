package app.auth

import com.qualavia.em.ui.login.LoginActivity

// Supplies the activity's view-model factory, store or creation extras, selected by index.
class ActivityViewModelSupplier(val activity: LoginActivity, val index: Int) : () -> Any {
  /**
   * Any index other than 0 or 1 returns the creation extras, so no index is ever rejected.
   */
  override fun invoke(): Any {
        when (index) {
            0 -> {
                return activity.defaultViewModelProviderFactory
            }
            1 -> {
                return activity.viewModelStore
            }
            else -> {
                return activity.defaultViewModelCreationExtras
            }
        }
    }
}
