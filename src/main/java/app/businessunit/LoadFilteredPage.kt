/*
 * Fetches a business-unit page for a filter and builds the accumulated list in searchResource. The
 * raw result always goes to pageResource, and exceptions are posted there.
 */
package app.businessunit

import com.qualavia.em.data.model.shared.Resource
import utils.ErrorUtils

suspend fun loadFilteredPage(viewModel: PagedListViewModel, targetPage: Int, filterQuery: String?) {
    val liveData = viewModel.pageResource
    try {
        val resource = viewModel.session.loadBusinessUnitsPage(targetPage, viewModel.itemsPerPage, filterQuery)
        if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
            val response = resource.data!!
            // A missing lastPage defaults to 1, and a missing currentPage falls back to the
            // requested page.
            viewModel.loadedPage = response.lastPage ?: 1
            viewModel.pageIndex = response.currentPage ?: targetPage
            // Works on a copy of the current items, so the old list is never changed in place.
            val list = viewModel.searchResource.value?.data?.toMutableList() ?: ArrayList()
            // Page 1 starts a fresh list. Later pages append, for example 20 held items plus 10
            // new give 30.
            if (targetPage == 1) {
                list.clear()
            }
            list.addAll(response.items)
            viewModel.searchResource.value = Resource.createSuccess(list)
        }
        // Set for every status, after searchResource has been updated on success.
        liveData.value = resource
    } catch (exception: Exception) {
        exception.printStackTrace()
        ErrorUtils.postError(Resource.Companion, exception, liveData)
    }
}
