/*
 * Holds the application context module and three provider factories, each created with this
 * component and its own index; singletonComponent returns this same instance.
 */
package app.di

import android.content.Context
import dagger.hilt.internal.GeneratedComponent

/**
 * The singleton component. Its bindings are ProviderFactory kind 0, which builds a new object on
 * every get().
 */
class AppModule(val contextModule: ApplicationContextModule) : GeneratedComponent {
    val singletonComponent: AppModule get() = this
    val applicationProvider = ProviderFactory(this, 0, 0)
    val sessionManagerProvider = ProviderFactory(this, 1, 0)
    val provideSharedPreference = ProviderFactory(this, 2, 0)

    class ApplicationContextModule(val context: Context)
}
