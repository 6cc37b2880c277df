package errors

import androidx.lifecycle.MutableLiveData
import com.qualavia.em.data.model.shared.Resource
import utils.ErrorUtils

// Posts the failure to the live data as an error resource.
fun Resource.Companion.handleError(exception: Throwable, liveData: MutableLiveData<*>) =
    ErrorUtils.postError(this, exception, liveData)
