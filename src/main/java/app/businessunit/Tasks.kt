/*
 * Lets view-model work run as coroutines. Each Task class is a suspend function object that
 * forwards its stored arguments to a top-level suspend function. The extension functions call the
 * same functions with the receiver as the first argument. resetAndLoadPage is the only entry point
 * that does not suspend: it clears the errors, marks the items as loading and launches page 1.
 */
package app.businessunit

import androidx.lifecycle.viewModelScope
import com.qualavia.em.data.model.shared.Resource
import kotlin.coroutines.Continuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/*
 * The coroutines that the business-unit view models launch: each one runs the suspend function
 * that holds its work.
 */

class LoadResourceTask(val viewModel: DataViewModel, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The given scope is not used; the work runs in whichever coroutine invokes this task.
     */
    override suspend fun invoke(scope: CoroutineScope) = loadResource(viewModel)
}

class LoadPageTask(val viewModel: PagedListViewModel, val index: Int, val query: String?, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The page index and query are passed on unchanged; a null query stays null.
     */
    override suspend fun invoke(scope: CoroutineScope) = loadFilteredPage(viewModel, index, query)
}

class LoadStatusTask(val viewModel: DataViewModel, val accessModeId: Int, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadStatus(viewModel, accessModeId)
}

// The view models' work under the names their screens call it by.
suspend fun PagedListViewModel.fetchResource(resource: Any?, type: RequestType, businessUnitId: Int) =
    fetchResource(this, businessUnitId)

suspend fun PagedListViewModel.refreshData() = refreshData(this)

suspend fun PagingViewModel.fetchInBackground() = fetchInBackground(this)

/**
 * The page, the unit id and the query are passed on as given.
 */
suspend fun PagingViewModel.loadBusinessUnitsPage(page: Int, businessUnitId: Int?, query: String?) =
    loadBusinessUnitsPage(this, page, businessUnitId, query)

suspend fun DataViewModel.clearStoredTask() = clearStored(this)

// Starts the hiring-client list again from its first page.
fun PagingViewModel.resetAndLoadPage(selectedId: Int?, search: String?) {
    // Errors are cleared and loading is posted before the launch, so observers see a clean loading
    // state before page 1 arrives.
    errorResource.value = ArrayList()
    itemsResource.value = Resource.createLoading(null)
    // Runs in viewModelScope, so clearing the view model cancels the load.
    viewModelScope.launch { loadBusinessUnitsPage(this@resetAndLoadPage, 1, selectedId, search) }
}

// The view model of the business-unit switch, under the name its click listener uses.
typealias SwitchBusinessUnitViewModel = PagedListViewModel
