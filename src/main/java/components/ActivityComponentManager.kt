/*
 * Builds one ActivityComponent per manager on first use. It pairs the activity with an
 * AppDependencies kept by a view model in the activity's ViewModelStore. ViewModelProvider returns
 * the stored RetainedComponent when one exists, so a recreated activity gets the same dependencies
 * and the same holder.
 */
package components

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityComponent
import app.di.AppDependencies
import app.scroll.ActivityQrCodeBinding
import dagger.hilt.internal.GeneratedComponentManager
import di.viewmodel.ViewModelFactory

/**
 * Makes an activity's component. The activity-retained component and the saved-state holder come
 * from a view model in the activity's store, so they survive a configuration change.
 */
class ActivityComponentManager(private val activity: Activity) : GeneratedComponentManager<Any> {
    private val retained by lazy {
        // Throws ClassCastException when the activity is not a ComponentActivity, at the first
        // call that needs retained.
        val owner = activity as ComponentActivity
        ViewModelProvider(owner.viewModelStore, ViewModelFactory(activity, 1), owner.defaultViewModelCreationExtras)
            .get(RetainedComponent::class.java)
    }
    private val component by lazy { ActivityComponent(activity, retained.component) }

    override fun generatedComponent(): Any = component

    fun createSavedStateHolder(): ActivityQrCodeBinding = retained.holder

    class RetainedComponent(val component: AppDependencies, val holder: ActivityQrCodeBinding) : ViewModel()
}
