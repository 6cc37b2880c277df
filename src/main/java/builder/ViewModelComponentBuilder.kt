package builder

import app.di.AppDependencies
import app.di.AppModule

// What a view-model component is built from, besides the view model's saved state.
class ViewModelComponentBuilder(val singletonComponent: AppModule, val activityRetainedComponent: AppDependencies)
