/*
 * Adapts a Kotlin function into a LiveData Observer whose onChanged calls it. Equality and hash
 * code follow the wrapped function, so two wrappers around the same function compare equal.
 */
package app.businessunit

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Every kind behaves the same.
class ObserverFunctionWrapper(
    @JvmField val function: (Any?) -> Any?,
    @JvmField val kind: Int,
) : Observer<Any?>, FunctionAdapter {

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(p1: Any?) {
        function(p1)
    }

    override fun getFunctionDelegate(): (Any?) -> Any? {
        return function
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter)
            // Any observer that is also a function adapter matches when its delegate equals this
            // function.
            return function == other.functionDelegate
        else
            return false
    }
}
