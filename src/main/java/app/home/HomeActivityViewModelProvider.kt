/*
 * Supplies HomeActivity's view model factory (kind 0), store (1) or creation extras (any other),
 * in a different kind order from the fragment provider.
 */
package app.home

import com.qualavia.em.ui.main.HomeActivity

class HomeActivityViewModelProvider(private val activity: HomeActivity, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
