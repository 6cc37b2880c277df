package com.google.android.gms.internal.measurement

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityComponent
import builder.ViewModelComponentBuilder
import dagger.hilt.internal.GeneratedComponentManager
import di.viewmodel.ViewModelFactory

object E1_2 {
    /**
     * The view-model factory of an entry-point activity: its view models come from the components
     * of the activity it belongs to.
     */
    @JvmStatic
    fun u(activity: ComponentActivity, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory {
        val component = (activity as GeneratedComponentManager<*>).generatedComponent() as ActivityComponent
        return ViewModelFactory(ViewModelComponentBuilder(component.dependencies.appModule, component.dependencies), 0)
    }

    // Sends the device's push token to the server, retrying twice a second apart.
    @JvmStatic
    suspend fun I(userApi: app.api.UserApi, token: String) = userApi.retryWithToken(token, 3, 1000)
}
