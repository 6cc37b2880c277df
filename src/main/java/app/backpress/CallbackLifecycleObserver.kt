/*
 * Listens to a lifecycle and uses the type code to decide how to treat its untyped dispatcher and
 * callback, casting each to the class that branch needs. A pairing that does not fit the type
 * fails with ClassCastException only when the matching event arrives. On create, the platform
 * dispatcher is fetched from the host activity and attached before the callback state is synced.
 */
package app.backpress

import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.activity.BackDispatcher
import app.activity.BackInvokedApi
import app.activity.HostActivity

class CallbackLifecycleObserver(
    val type: Int,
    val dispatcher: Any,
    val callback: Any
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Type 0 drops the callback on destroy; any other type hands the platform dispatcher over on create
        when (type) {
            TYPE_ALTERNATIVE -> if (event == Lifecycle.Event.ON_DESTROY) {
                val realDispatcher = dispatcher as CallbackDispatcher
                realDispatcher.removeCallback(callback as DispatcherCallback)
            }

            else -> if (event == Lifecycle.Event.ON_CREATE) {
                val nativeDispatcher: OnBackInvokedDispatcher =
                    BackInvokedApi.getOnBackInvokedDispatcher(callback as HostActivity)

                val realDispatcher = dispatcher as BackDispatcher
                realDispatcher.invokedDispatcher = nativeDispatcher

                // This runs after invokedDispatcher is assigned, so the state update, driven by
                // whether any callbacks are enabled, reaches the newly attached platform
                // dispatcher.
                realDispatcher.updateBackInvokedCallbackState(realDispatcher.hasEnabledCallbacks)
            }
        }
    }

    companion object {
        private const val TYPE_ALTERNATIVE: Int = 0
    }
}
