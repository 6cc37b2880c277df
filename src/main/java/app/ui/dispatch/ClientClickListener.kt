/*
 * Handles a tap on an unselected business unit row: for an item with an id, it marks the page
 * resource as loading an UPDATE, launches fetchResource for that id in the view model's scope,
 * then hides the soft keyboard.
 */
package app.ui.dispatch

import app.businessunit.fetchResource
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import app.businessunit.RequestType
import app.businessunit.SwitchBusinessUnitViewModel
import app.model.BusinessUnitItem
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity
import kotlinx.coroutines.launch

class ClientClickListener internal constructor(internal val item: BusinessUnitItem, internal val adapter: BusinessUnitAdapter,
                                               internal val holder: ClientViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        val id = item.id
        if (id != null) {
            val activity = adapter.activity as SwitchBusinessUnitActivity
            val viewModel: SwitchBusinessUnitViewModel = activity.viewModel
            // LOADING is set before the coroutine starts, so paging checks that read pageResource
            // in the meantime see a load in progress.
            viewModel.pageResource.value = Resource.createLoading(RequestType.UPDATE)
            viewModel.viewModelScope.launch { viewModel.fetchResource(viewModel.pageResource, RequestType.UPDATE, id) }

            // Hide the soft keyboard.
            val container = activity.binding.switchBusinessUnitContainer
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(container.applicationWindowToken, 0)
        } else {
            // Without an id nothing is fetched; the listener is removed, so later taps do nothing
            // until the row is bound again.
            holder.container.setOnClickListener(null)
        }
    }
}
