/*
 * postError and handleError do the same thing. The error reaches the given LiveData through
 * postValue, so either one may be called from any thread.
 */
package utils

import androidx.lifecycle.MutableLiveData
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.libraries.network.exceptions.NetworkException
import retrofit2.HttpException

/**
 * Turns a failure into an error resource: an HTTP error becomes a NetworkException, which carries
 * the status code (401 sends the user back to sign in) and the server's error text.
 */
object ErrorUtils {
    fun postError(factory: Resource.Companion, exception: Throwable, liveData: MutableLiveData<*>) {
        // Any other throwable is passed to createError unchanged.
        val error = if (exception is HttpException) NetworkException(exception) else exception
        // postValue delivers on the main thread later. If several errors are posted before then,
        // observers see only the last one.
        @Suppress("UNCHECKED_CAST")
        (liveData as MutableLiveData<Any?>).postValue(factory.createError(error))
    }

    fun handleError(factory: Resource.Companion, exception: Throwable, liveData: MutableLiveData<*>) =
        postError(factory, exception, liveData)

    // A count between the given marks, as "(3)".
    fun wrapCount(count: Int, open: String, close: String): String = "$open$count$close"
}
