/*
 * Keeps a callback in the dispatcher's list only while the lifecycle is at or above the given
 * state. After each add or remove it runs the dispatcher's onBackPressedRunnable.
 */
package app.backpress

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleCallbackObserver(
        val dispatcher: CallbackDispatcher,
        val state: Lifecycle.State,
        val callback: DispatcherCallback
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val enqueueOnBackPressed = dispatcher.onBackPressedRunnable
        val callbacks = dispatcher.callbacks

        // For STARTED, upTo gives ON_START and downFrom gives ON_STOP. For CREATED, downFrom gives
        // ON_DESTROY, which the earlier branch catches, so removeCallback runs instead.
        if (event == Lifecycle.Event.upTo(state)) {
            callbacks.add(callback)
            enqueueOnBackPressed.run()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            dispatcher.removeCallback(callback)
        } else if (event == Lifecycle.Event.downFrom(state)) {
            callbacks.remove(callback)
            enqueueOnBackPressed.run()
        }
    }
}
