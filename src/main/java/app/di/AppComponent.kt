/*
 * Builds the app's service objects by hand from an AppModule and AppDependencies, and exposes
 * fifteen providers that route back into this class through ProviderFactory. Each provider's get()
 * reaches ProviderFactory's AppComponent branch, which calls the factory methods here (store,
 * loginService, userApiServices, appServices) to assemble a view model. Nothing is cached. Every
 * factory call constructs new wrapper objects, calls NetworkModule again and reads the session
 * manager from the module's sessionManagerProvider. The SavedStateHandle passed in is the one
 * handed to every view model that takes a handle.
 */
package app.di

import androidx.lifecycle.SavedStateHandle
import app.api.ApiHolder
import app.api.AuthApi
import app.api.UserApi
import app.login.LoginService
import app.scroll.PreferenceStore
import app.services.AppServices
import dagger.hilt.internal.GeneratedComponent
import com.qualavia.em.application.EmApplication
import lottie.Database
import session.SessionManager

class AppComponent(val component: AppModule, val dependencies: AppDependencies, val lifecycle: SavedStateHandle): GeneratedComponent {
    /**
     * Kind 1 sends get() to the AppComponent branch of ProviderFactory, where the index, not the
     * property name, picks the object: index 0 builds a QRCodeViewModel and index 14 builds a
     * HomeViewModel.
     */
    val appPreferencesProvider = ProviderFactory(this, 0, 1)
    val sessionPreferencesProvider = ProviderFactory(this, 1, 1)
    val apiServiceProvider = ProviderFactory(this, 2, 1)
    val dataSourceProvider = ProviderFactory(this, 3, 1)
    val networkClientProvider = ProviderFactory(this, 4, 1)
    val authProvider = ProviderFactory(this, 5, 1)
    val loggerProvider = ProviderFactory(this, 6, 1)
    val storageProvider = ProviderFactory(this, 7, 1)
    val imageProvider = ProviderFactory(this, 8, 1)
    val settingsProvider = ProviderFactory(this, 9, 1)
    val viewModelProvider = ProviderFactory(this, 10, 1)
    val notificationProvider = ProviderFactory(this, 11, 1)
    val mapperProvider = ProviderFactory(this, 12, 1)
    val cacheProvider = ProviderFactory(this, 13, 1)
    val useCaseProvider = ProviderFactory(this, 14, 1)

    fun appServices(): AppServices {
        val apiEndpoints = NetworkModule.provideApiService(dependencies.appModule.contextModule.context)
        val holder = ApiHolder().apply { apiService = apiEndpoints }
        // The session manager comes from the module's provider through an unchecked cast, so any
        // other type there throws ClassCastException at this point.
        return AppServices(holder, component.sessionManagerProvider.get() as SessionManager)
    }

    fun store(): PreferenceStore {
        val component = this.component
        val application = component.applicationProvider.get() as EmApplication
        val context = dependencies.appModule.contextModule.context
        val apiBase = NetworkModule.provideApiService(context)
        val apiDatabase = NetworkModule.provideDatabase()
        val apiScan = NetworkModule.provideNetworkPreferences(context)
        // AuthApi is assembled here exactly as in loginService(), from the same three
        // NetworkModule results, so the two methods build matching APIs only while their
        // construction stays in step.
        val apiEndpoints = AuthApi(apiBase, apiDatabase, apiScan)
        val session = component.sessionManagerProvider.get() as SessionManager
        return PreferenceStore(application, apiEndpoints, session)
    }

    fun databaseServices(): AppServices {
        val apiEndpoints = NetworkModule.provideApiService(dependencies.appModule.contextModule.context)
        val database = Database(apiEndpoints, 1)
        val sessionManager = component.sessionManagerProvider.get() as SessionManager
        // databaseServices() and userApiServices() share this construct-then-assign pattern and
        // differ only in the first constructor argument and the target object.
        return AppServices(16, false).apply {
            target = database
            session = sessionManager
        }
    }

    fun loginService(): LoginService {
        val context = dependencies.appModule.contextModule.context
        val apiBase = NetworkModule.provideApiService(context)
        val apiDatabase = NetworkModule.provideDatabase()
        val apiScan = NetworkModule.provideNetworkPreferences(context)
        val api = AuthApi(apiBase, apiDatabase, apiScan)
        val session = component.sessionManagerProvider.get() as SessionManager
        return LoginService(api, session)
    }

    fun userApiServices(): AppServices {
        val apiEndpoints = NetworkModule.provideApiService(dependencies.appModule.contextModule.context)
        val userApi = UserApi(apiEndpoints)
        val sessionManager = component.sessionManagerProvider.get() as SessionManager
        return AppServices(18, false).apply {
            target = userApi
            session = sessionManager
        }
    }
}
