/*
 * generatedComponent always returns one AppModule. It is created on the first call with this
 * application as its context, and later calls get that same instance.
 */
package app.di

import android.app.Application
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The application's Hilt base, written by hand: it owns the singleton component, built once on
 * first use, that every activity component hangs from.
 */
abstract class BaseApplication : Application(), GeneratedComponentManager<Any> {
    private val component by lazy { AppModule(AppModule.ApplicationContextModule(this)) }

    override fun generatedComponent(): Any = component
}
