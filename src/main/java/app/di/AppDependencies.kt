package app.di

import dagger.hilt.internal.GeneratedComponent

// The activity-retained component: it lives in a retained view model and outlasts rotations.
class AppDependencies(val appModule: AppModule) : GeneratedComponent
