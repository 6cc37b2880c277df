/*
 * Wraps the items in a success Resource and sets it; setting a value requires the main thread.
 */
package app.observers

import androidx.lifecycle.MutableLiveData
import com.qualavia.em.data.model.shared.Resource

// Shows the given items as the list's successful result.
fun <T> MutableLiveData<Resource<List<T>>>.update(items: List<T>) {
    value = Resource.createSuccess(items)
}
