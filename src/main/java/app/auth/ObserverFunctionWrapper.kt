/*
 * Lets a plain function be registered as a LiveData Observer while tying equality to that
 * function. Each change is forwarded to the wrapped function after it is cast by index, and equals
 * and hashCode both go through the function, so two wrappers around the same function count as the
 * same observer.
 */
package app.auth

import androidx.lifecycle.Observer
import app.observers.ResourceStateHandler
import app.ui.callbacks.MultiLambda
import kotlin.jvm.internal.FunctionAdapter

// Adapts a function to an Observer; index tells which function type is wrapped.
class ObserverFunctionWrapper(val function: (Any?) -> Any?, val index: Int) : Observer<Any?>, FunctionAdapter {
  
    /**
     * Index 1 expects a ResourceStateHandler and every other index a MultiLambda; a function of
     * the other type throws ClassCastException here.
     */
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                (function as MultiLambda).invoke(value)
            }
            1 -> {
                (function as ResourceStateHandler).invoke(value)
            }
            2 -> {
                (function as MultiLambda).invoke(value)

            }
            else -> (function as MultiLambda).invoke(value)

        }
    }

    override fun equals(other: Any?): Boolean {
        return when (index) {
            // Any Observer that is a FunctionAdapter matches when its delegate equals the wrapped
            // function, so a separate wrapper of the same function is treated as this observer.
            0 -> other is Observer<*> && other is FunctionAdapter && (function as MultiLambda).equals(other.getFunctionDelegate())
            1 -> other is Observer<*> && other is FunctionAdapter && (function as ResourceStateHandler).equals(other.getFunctionDelegate())
            2 -> other is Observer<*> && other is FunctionAdapter && (function as MultiLambda).equals(other.getFunctionDelegate())
            else -> other is Observer<*> && other is FunctionAdapter && (function as MultiLambda).equals(other.getFunctionDelegate())

        }
    }

    override fun hashCode(): Int {
        return when (index) {
            // Hashing the function itself keeps hashCode consistent with equals.
            0 -> (function as MultiLambda).hashCode()
            1 -> (function as ResourceStateHandler).hashCode()
            2 -> (function as MultiLambda).hashCode()
            else -> (function as MultiLambda).hashCode()
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return when (index) {
            0 -> (function as MultiLambda)
            1 -> (function as ResourceStateHandler)
            2 -> (function as MultiLambda)
            else -> (function as MultiLambda)
        }
    }

}
