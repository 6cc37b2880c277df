/*
 * Loads one page of hiring clients and merges it into the list held in errorResource, updating the
 * paging fields on the view model. Failures are posted to itemsResource.
 */
package app.businessunit

import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.shared.ResourceFactory
import utils.ErrorUtils

suspend fun loadBusinessUnitsPage(viewModel: PagingViewModel, pageNum: Int, categoryFiltered: Int?, searchQuery: String?) {
    try {
        val resource = viewModel.repository.loadHiringClientsPage(pageNum, viewModel.itemsPerPage, categoryFiltered, searchQuery)
        // itemsResource is reset to idle as soon as the call returns, whether or not it succeeded.
        viewModel.itemsResource.value = Resource.createIdle()
        if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
            val response = resource.data!!
            viewModel.pageCount = response.currentPage ?: 0
            val pageNumber = response.lastPage ?: 0
            // Example: currentPage 2 and lastPage 5 give true, while 5 and 5 give false. A missing
            // lastPage counts as 0, so hasMore is false.
            viewModel.hasMore = viewModel.pageCount < pageNumber
            val list = response.items
            val retained = viewModel.errorResource.value ?: ArrayList()
            // A missing currentPage becomes 0, so it is also treated as a first page and any
            // earlier items are dropped.
            if (viewModel.pageCount <= 1) {
                val total = response.totalCount ?: 0
                // The search visibility flag is only recomputed for unfiltered first pages: true
                // when totalCount exceeds searchEnableCount.
                if (searchQuery.isNullOrEmpty()) {
                    viewModel.loadingState.value = total > viewModel.searchEnableCount
                }
                // This clears the list still held in errorResource before it is replaced.
                retained.clear()
            }
            // Already loaded items go before the new page
            list.addAll(0, retained)
            // Example: 10 retained items plus a 10-item page 2 give 20 items. The page's own items
            // list is mutated and then stored.
            viewModel.errorResource.value = list
        }
    } catch (exception: Exception) {
        ErrorUtils.postError(Resource.Companion, exception, viewModel.itemsResource)
    }
}
