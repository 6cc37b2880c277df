/*
 * Returns one of the activity's view-model parts chosen by kind: 0 the provider factory, 1 the
 * store, any other value the creation extras.
 */
package app.businessunit

import com.qualavia.em.ui.businessunit.SwitchAccessModeActivity

class AccessModeViewModelProvider(
    private val activity: SwitchAccessModeActivity,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
