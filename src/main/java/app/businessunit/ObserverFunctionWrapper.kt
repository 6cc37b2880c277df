package app.businessunit

import androidx.lifecycle.E_2
import kotlin.jvm.internal.k_2

// Every kind behaves the same.
class ObserverFunctionWrapper(
    @JvmField val function: (Any?) -> Any?,
    @JvmField val kind: Int,
) : E_2<Any?>, k_2 {

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun b(p1: Any?) {
        function(p1)
    }

    override fun a(): (Any?) -> Any? {
        return function
    }

    override fun equals(other: Any?): Boolean {
        if (other is E_2<*> && other is k_2)
            return function == other.a()
        else
            return false
    }
}
