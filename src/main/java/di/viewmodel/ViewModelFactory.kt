package di.viewmodel

import B0.K_2
import C5.b_2
import M5.f_2
import N5.c_2
import N6.g_2
import builder.ViewModelComponentBuilder
import component.ActivityRetainedComponentImpl
import component.SingletonComponentImpl
import component.ViewModelComponentImpl
import f6.l_2
import w4.m_2

import android.app.Application
import android.content.Context
import android.content.ContextWrapper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

import java.io.Closeable

/**
 * owner must be a ViewModelComponentBuilder when kind is 0 and a Context otherwise. Any other type
 * fails with ClassCastException inside create.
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
                val lifecycle = f_2()
                val componentBuilder = owner as ViewModelComponentBuilder
                val savedStateHandle = extras.createSavedStateHandle()
                val component = ViewModelComponentImpl(
                    componentBuilder.singletonComponent as SingletonComponentImpl,
                    componentBuilder.activityRetainedComponent as ActivityRetainedComponentImpl,
                    savedStateHandle
                )
                val entryPoint = n3.a_2.h(M5.d_2::class.java, component) as ViewModelComponentImpl
                g_2.f(15, "expectedSize")
                // Sized for the 15 entries put below. Keep the number in step when a view model is
                // added or removed.
                val mapBuilder = b_2(15)
                mapBuilder.d("U1.l", entryPoint.u1lViewModelProvider)
                mapBuilder.d("h2.g", entryPoint.h2gViewModelProvider)
                mapBuilder.d("W1.f", entryPoint.w1fViewModelProvider)
                mapBuilder.d("h2.n", entryPoint.h2nViewModelProvider)
                mapBuilder.d("c2.s", entryPoint.c2sViewModelProvider)
                mapBuilder.d("Z1.u", entryPoint.z1uViewModelProvider)
                mapBuilder.d("c2.L", entryPoint.c2LViewModelProvider)
                mapBuilder.d("k2.w", entryPoint.k2wViewModelProvider)
                mapBuilder.d("n2.d", entryPoint.n2dViewModelProvider)
                mapBuilder.d("h2.t", entryPoint.h2tViewModelProvider)
                mapBuilder.d("q2.l", entryPoint.q2lViewModelProvider)
                mapBuilder.d("Q1.l", entryPoint.q1lViewModelProvider)
                mapBuilder.d("v2.g", entryPoint.v2gViewModelProvider)
                mapBuilder.d("Q1.t", entryPoint.q1tViewModelProvider)
                mapBuilder.d("Q1.C", entryPoint.q1CViewModelProvider)
                // Keys are matched against the runtime class name, so a class missing from the map
                // yields a null provider here rather than an exception.
                val provider = mapBuilder.a().get(modelClass.name) as R5.a_2?
                val creationCallback = extras[M5.e_2.d] as l_2?
                n3.a_2.h(M5.d_2::class.java, component) as M5.d_2
                val assistedFactory = m_2.v0.get(modelClass)
                val viewModel: ViewModel
                // Exactly one source must exist: a map provider for plain view models, or an
                // assisted factory paired with a creation callback from the extras. Every other
                // combination throws.
                if (assistedFactory == null) {
                    if (creationCallback != null) {
                        throw IllegalStateException(
                            "Found creation callback but class " + modelClass.name +
                                " does not have an assisted factory specified in @HiltViewModel."
                        )
                    }
                    if (provider == null) {
                        throw IllegalStateException(
                            "Expected the @HiltViewModel-annotated class " + modelClass.name +
                                " to be available in the multi-binding of @HiltViewModelMap but none was found."
                        )
                    }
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
                // addCloseable runs this when the view model is cleared, tying lifecycle.a() to
                // the end of the view model.
                val closeable = Closeable { lifecycle.a() }
                viewModel.addCloseable(closeable)
                return viewModel as T
            }
            else -> {
                val holder = K_2(12, false)
                holder.s = extras
                val context = owner as Context
                val applicationContext = context.applicationContext
                val application: Application
                if (applicationContext is Application) {
                    application = applicationContext
                } else {
                    // Walks the ContextWrapper chain down to the Application. The first check also
                    // covers applicationContext itself, and reaching a non-wrapper before an
                    // Application ends the search with an exception.
                    var current: Context? = applicationContext
                    do {
                        if (current !is ContextWrapper) {
                            throw IllegalStateException(
                                "Could not find an Application in the given context: " + applicationContext
                            )
                        }
                        current = current.baseContext
                    } while (current !is Application)
                    application = current as Application
                }
                val singletonComponent =
                    (n3.a_2.h(c_2::class.java, application) as SingletonComponentImpl).singletonComponent
                // A new activity-retained component is built on every call, so view models from
                // separate calls never share one.
                val activityRetainedComponent = ActivityRetainedComponentImpl(singletonComponent, N4.e_2())
                return N5.d_2(activityRetainedComponent, holder) as T
            }
        }
    }

}
