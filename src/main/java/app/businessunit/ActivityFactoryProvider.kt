/*
 * Lazily returns one of three view-model pieces from the activity: kind 0 the default factory, 1
 * the store, any other value the creation extras.
 */
package app.businessunit

import com.qualavia.em.ui.businessunit.SelectHiringClientActivity

class ActivityFactoryProvider(
    @JvmField val activity: SelectHiringClientActivity,
    @JvmField val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
