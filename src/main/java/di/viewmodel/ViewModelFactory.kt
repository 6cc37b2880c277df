/*
 * Creates view models for a ViewModelProvider by one of two routes, picked by the kind fixed at
 * construction. With kind 0 the owner must be a ViewModelComponentBuilder: each create call builds
 * an AppComponent from its singleton and activity-retained components plus a SavedStateHandle
 * taken from the extras, looks the requested class up by name in a table of providers, and ties a
 * fresh retained lifecycle to the new model's clearing. Any other kind treats the owner as a
 * Context, climbs to its Application, and wraps that application's singleton component in a
 * retained-component object that also holds the creation extras. The factory keeps no state
 * between calls besides its two constructor values.
 */
package di.viewmodel

import app.auth.AuthViewModel
import app.businessunit.DataViewModel
import app.businessunit.PagedListViewModel
import app.businessunit.PagingViewModel
import app.certificate.CertificateViewModel
import app.di.AppComponent
import app.di.AppDependencies
import app.di.AppModule
import app.elearning.ELearningViewModel
import app.home.HomeViewModel
import app.home.ProfessionProfileViewModel
import app.profile.ProfileViewModel
import app.qrcode.QRCodeViewModel
import app.scroll.ActivityQrCodeBinding
import builder.ViewModelComponentBuilder
import components.ActivityComponentManager
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.internal.GeneratedComponentManager
import dagger.internal.MapBuilder
import javax.inject.Provider
import password.ChangePasswordViewModel
import password.ForgotPasswordViewModel
import password.ResetPasswordViewModel
import scan.ScanViewModel
import ui.splash.SplashViewModel

import android.app.Application
import android.content.Context
import android.content.ContextWrapper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

import java.io.Closeable

/**
 * The owner's type must match the kind, because create casts owner to ViewModelComponentBuilder
 * for kind 0 and to Context otherwise; a mismatched pair fails with ClassCastException on the
 * first create.
 */
class ViewModelFactory(
    private val owner: Any,
    private val kind: Int
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // kind 0 creates @HiltViewModel classes, any other kind the activity-retained component's view model
        when (kind) {
            0 -> {
                // A new retained lifecycle per created view model; its only use here is the
                // dispatchOnCleared call registered below.
                val lifecycle = RetainedLifecycleImpl()
                val componentBuilder = owner as ViewModelComponentBuilder
                // createSavedStateHandle throws if the extras lack the entries it requires, so
                // such a failure happens before any provider lookup.
                val savedStateHandle = extras.createSavedStateHandle()
                // The component is rebuilt on every create call, so the providers below come from
                // a component made for this single view model.
                val component = AppComponent(
                    componentBuilder.singletonComponent,
                    componentBuilder.activityRetainedComponent,
                    savedStateHandle
                )
                val entryPoint = component
                // The capacity of 15 matches the fifteen puts below; adding a view model means
                // adding a put here, since a class missing from this table ends in the exception
                // further down.
                val mapBuilder = MapBuilder.newMapBuilder<String, Provider<Any>>(15)
                mapBuilder.put(QRCodeViewModel::class.java.name, entryPoint.appPreferencesProvider)
                mapBuilder.put(ResetPasswordViewModel::class.java.name, entryPoint.sessionPreferencesProvider)
                mapBuilder.put(ScanViewModel::class.java.name, entryPoint.apiServiceProvider)
                mapBuilder.put(AuthViewModel::class.java.name, entryPoint.dataSourceProvider)
                mapBuilder.put(CertificateViewModel::class.java.name, entryPoint.networkClientProvider)
                mapBuilder.put(DataViewModel::class.java.name, entryPoint.authProvider)
                mapBuilder.put(PagingViewModel::class.java.name, entryPoint.loggerProvider)
                mapBuilder.put(ForgotPasswordViewModel::class.java.name, entryPoint.storageProvider)
                mapBuilder.put(ProfessionProfileViewModel::class.java.name, entryPoint.imageProvider)
                mapBuilder.put(ProfileViewModel::class.java.name, entryPoint.settingsProvider)
                mapBuilder.put(ChangePasswordViewModel::class.java.name, entryPoint.viewModelProvider)
                mapBuilder.put(PagedListViewModel::class.java.name, entryPoint.notificationProvider)
                mapBuilder.put(ELearningViewModel::class.java.name, entryPoint.mapperProvider)
                mapBuilder.put(SplashViewModel::class.java.name, entryPoint.cacheProvider)
                mapBuilder.put(HomeViewModel::class.java.name, entryPoint.useCaseProvider)
                // Keys are Class.getName() values, so only the exact registered class matches;
                // asking for a superclass or interface of a registered model gives null.
                val provider = mapBuilder.build().get(modelClass.name)
                val creationCallback = extras[HiltViewModelFactory.CREATION_CALLBACK_KEY]
                val assistedFactory = emptyMap<Class<*>, Any>()[modelClass]
                val viewModel: ViewModel
                if (assistedFactory == null) {
                    // The callback check comes first, so a class that does have a provider still
                    // fails here when the extras carry a creation callback.
                    if (creationCallback != null) {
                        throw IllegalStateException(
                            "Found creation callback but class " + modelClass.name +
                                " does not have an assisted factory specified in @HiltViewModel."
                        )
                    }
                    // Example: requesting a view model that is not among the fifteen names, with
                    // no callback in the extras, ends at this throw.
                    if (provider == null) {
                        throw IllegalStateException(
                            "Expected the @HiltViewModel-annotated class " + modelClass.name +
                                " to be available in the multi-binding of @HiltViewModelMap but none was found."
                        )
                    }
                    // provider.get() returns Any; the cast fails with ClassCastException if the
                    // bound provider builds something that is not a ViewModel.
                    viewModel = provider.get() as ViewModel
                } else {
                    if (provider != null) {
                        throw AssertionError(
                            "Found the @HiltViewModel-annotated class " + modelClass.name +
                                " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap."
                        )
                    }
                    if (creationCallback == null) {
                        throw IllegalStateException(
                            "Found @HiltViewModel-annotated class " + modelClass.name +
                                " using @AssistedInject but no creation callback was provided in CreationExtras."
                        )
                    }
                    viewModel = creationCallback.invoke(assistedFactory) as ViewModel
                }
                // addCloseable runs this when the view model is cleared, tying lifecycle.dispatchOnCleared() to
                // the end of the view model.
                val closeable = Closeable { lifecycle.dispatchOnCleared() }
                viewModel.addCloseable(closeable)
                // Unchecked cast: the caller gets whatever the provider built for modelClass's
                // name.
                return viewModel as T
            }
            else -> {
                // The holder carries the extras into the retained component returned below.
                val holder = ActivityQrCodeBinding()
                holder.creationExtras = extras
                val context = owner as Context
                val applicationContext = context.applicationContext
                val application: Application
                if (applicationContext is Application) {
                    application = applicationContext
                } else {
                    // Climbs the baseContext chain until an Application appears; a link that is
                    // not a ContextWrapper (including a null applicationContext) ends the search
                    // with an exception. Example: an applicationContext that wraps the Application
                    // directly passes the check once, steps to its base, and the loop exits.
                    var current: Context? = applicationContext
                    do {
                        if (current !is ContextWrapper) {
                            throw IllegalStateException(
                                "Could not find an Application in the given context: " + applicationContext
                            )
                        }
                        current = current.baseContext
                    } while (current !is Application)
                    // The loop only exits once current is an Application, so this cast always
                    // holds.
                    application = current as Application
                }
                // The application must implement GeneratedComponentManager and its component must
                // be an AppModule, otherwise these casts throw.
                val singletonComponent =
                    ((application as GeneratedComponentManager<*>).generatedComponent() as AppModule).singletonComponent
                val activityRetainedComponent = AppDependencies(singletonComponent)
                // The result is a retained-component object, not an instance built from
                // modelClass; the cast to T is unchecked, so the caller must request a type that
                // can hold it.
                return ActivityComponentManager.RetainedComponent(activityRetainedComponent, holder) as T
            }
        }
    }

}
