/*
 * Forwards Resource's companion, the throwable and the live data to ErrorUtils.postError
 * unchanged.
 */
package extensions

import androidx.lifecycle.MutableLiveData
import com.qualavia.em.data.model.shared.Resource
import utils.ErrorUtils

fun Resource.Companion.emitError(exception: Throwable, liveData: MutableLiveData<*>) =
    ErrorUtils.postError(this, exception, liveData)
