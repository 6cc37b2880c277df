/*
 * Resolves the activity's ActivityComponent through GeneratedComponentManager and builds a new
 * ViewModelFactory from its dependencies on every call.
 */
package di.viewmodel

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityComponent
import builder.ViewModelComponentBuilder
import dagger.hilt.internal.GeneratedComponentManager

object ViewModelFactories {
    /**
     * The view-model factory of an entry-point activity: its view models come from the components
     * of the activity it belongs to.
     */
    @JvmStatic
    fun activityFactory(activity: ComponentActivity, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory {
        // The activity itself must implement GeneratedComponentManager and yield an
        // ActivityComponent; otherwise either cast throws ClassCastException.
        val component = (activity as GeneratedComponentManager<*>).generatedComponent() as ActivityComponent
        return ViewModelFactory(ViewModelComponentBuilder(component.dependencies.appModule, component.dependencies), 0)
    }
}
