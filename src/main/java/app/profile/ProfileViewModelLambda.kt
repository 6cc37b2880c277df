/*
 * Returns one of the activity's view model objects by mode: 0 gives the default factory, 1 the
 * store, and any other value the default creation extras.
 */
package app.profile

import com.qualavia.em.ui.profile.ProfileActivity
import kotlin.jvm.functions.Function0

class ProfileViewModelLambda(private val activity: ProfileActivity, private val mode: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when(mode) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
