/*
 * Produces objects on demand for two kinds of owner. Kind 0 casts the owner to AppModule and
 * yields module-level values. Any other kind casts it to AppComponent and builds a view model from
 * that component's factory methods. Within each kind the index selects the case, so AppComponent's
 * fifteen providers, indices 0 to 14, each map to one view model. An owner of the wrong type for
 * its kind fails at the cast, and an unhandled index throws an AssertionError carrying that index.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import password.ForgotPasswordViewModel
import app.api.ApiHolder
import app.businessunit.DataViewModel
import app.certificate.CertificateViewModel
import app.units.HiringClientRepository
import app.course.CourseSource
import app.elearning.ELearningViewModel
import app.units.BusinessUnitRepository
import app.home.HomeViewModel
import ui.splash.SplashViewModel
import app.auth.AuthViewModel
import app.profile.ProfileViewModel
import password.ResetPasswordViewModel
import app.prefs.PreferenceHelper
import app.qrcode.QRCodeViewModel
import app.repo.SettingsRepository
import app.repository.QualificationRepository
import app.services.AppServices
import password.ChangePasswordViewModel
import app.units.UserRepository
import app.usecase.UseCase
import com.qualavia.em.application.EmApplication
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider
import lottie.Database
import lottie.MultiAdapter
import app.access.ComplianceSummaryLoader
import app.businessunit.PagedListViewModel
import app.businessunit.PagingViewModel
import app.hiring.HiringClientsService
import app.home.ProfessionProfileViewModel
import app.network.QualificationApi
import scan.ScanViewModel
import session.SessionManager
import com.qualavia.em.R

/**
 * Keeps no state beyond its owner, index and kind; get() reads only these, so the result depends
 * on the pair of selectors alone.
 */
class ProviderFactory(val owner: GeneratedComponent, val index: Int, val kind: Int): Provider<Any> {
    override fun get(): Any {
        when(kind) {
            0 -> {
                val module = owner as AppModule
                return when(index) {
                    0 -> {
                        EmApplication.instance
                        PreferenceHelper.provide()
                    }
                    // The SessionManager wraps whatever the module's provideSharedPreference
                    // provider returns, cast to SharedPreferences.
                    1 -> SessionManager(module.provideSharedPreference.get() as SharedPreferences)
                    2 -> {
                        val context = module.contextModule.context
                        // This is a private preferences file named by a string resource;
                        // TokenUploadTask opens the same resource-named file directly to build its
                        // own SessionManager.
                        context.getSharedPreferences(context.getString(R.string.qualavia_app_preferences), Context.MODE_PRIVATE)
                    }
                    else -> throw AssertionError(index)
                }
            }
            else -> {
                // Every kind other than 0 lands here, so an AppModule owner created with kind 1
                // would fail at this cast.
                val component = owner as AppComponent
                when(index) {
                    0 -> return QRCodeViewModel(AppServices(29, component.store(), component.loginService()))
                    1 -> return ResetPasswordViewModel(UserRepository(component.userApiServices(), component.store()))
                    // The view model receives the component's single SavedStateHandle, the same
                    // one that index 10 passes to ChangePasswordViewModel.
                    2 -> return ScanViewModel(component.lifecycle, ComplianceSummaryLoader(component.userApiServices(), component.appServices(), component.store()))
                    3 -> return AuthViewModel(UserRepository(component.userApiServices(), component.store()))
                    4 -> {
                        val userRepository = UserRepository(component.userApiServices(), component.store())
                        // This repeats the ApiHolder setup from AppComponent.appServices(), but
                        // the holder is passed to a Database instead of an AppServices.
                        val apiService = NetworkModule.provideApiService(component.dependencies.appModule.contextModule.context)
                        val apiHolder = ApiHolder().apply { this.apiService = apiService }
                        return CertificateViewModel(userRepository, UseCase(Database(apiHolder, 12), 1))
                    }
                    5 -> return DataViewModel(UserRepository(component.userApiServices(), component.store()))
                    // appServices() is called twice here, so HiringClientsService and
                    // HiringClientRepository each get their own AppServices instance.
                    6 -> return PagingViewModel(HiringClientRepository(HiringClientsService(component.appServices()), component.store(), component.appServices()))
                    7 -> return ForgotPasswordViewModel(UserRepository(component.userApiServices(), component.store()))
                    // userApiServices() also runs twice, which gives the qualification repository
                    // and the user repository separate AppServices objects.
                    8 -> return ProfessionProfileViewModel(QualificationRepository(QualificationApi(component.userApiServices())), UserRepository(component.userApiServices(), component.store()))
                    9 -> return ProfileViewModel(UseCase(component.store(), 6))
                    10 -> {
                        val savedStateHandle = component.lifecycle
                        val userApiServices = component.userApiServices()
                        val apiService = NetworkModule.provideApiService(component.dependencies.appModule.contextModule.context)
                        val adapter = MultiAdapter(apiService, 1)
                        // component.component is the AppModule. The block below follows
                        // AppComponent.userApiServices() but targets a MultiAdapter and passes 17
                        // as the first constructor argument.
                        val sessionManager = component.component.sessionManagerProvider.get() as SessionManager
                        val services = AppServices(17, false).apply {
                            target = adapter
                            session = sessionManager
                        }
                        return ChangePasswordViewModel(savedStateHandle, SettingsRepository(userApiServices, services, component.store()))
                    }
                    11 -> return PagedListViewModel(BusinessUnitRepository(component.appServices(), component.userApiServices(), component.store()))
                    12 -> return ELearningViewModel(UserRepository(component.userApiServices(), component.store()), CourseSource(component.appServices()))
                    13 -> return SplashViewModel(UserRepository(component.userApiServices(), component.store()))
                    14 -> {
                        val userApiServices = component.userApiServices()
                        val store = component.store()
                        return HomeViewModel(UserRepository(userApiServices, store), CourseSource(component.appServices()))
                    }
                    else -> throw AssertionError(index)
                }
            }
        }
    }
}
