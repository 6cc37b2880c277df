package ui.splash

import com.qualavia.em.ui.splash.SplashActivity
import kotlin.jvm.internal.Lambda

// Supplies the activity's view-model factory, store or creation extras, selected by position
class SplashViewModelLambda(val activity: SplashActivity, val position: Int) : Lambda<Any>(0), Function0<Any> {
    /**
     * Position 0 gives the factory, 1 the store, and any other value the creation extras.
     */
    override fun invoke(): Any {
        return when (position) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
