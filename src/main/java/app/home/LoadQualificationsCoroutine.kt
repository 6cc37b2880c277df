/*
 * Loads a page of qualification certificates for the view model's profile and optional business
 * unit, and merges it into the view model's list state. After the repository call, the load state
 * goes back to idle. The page is posted only on success while the qualifications segment is still
 * selected, so a late result arriving after a segment switch is dropped. Exceptions are logged and
 * posted to the load state.
 */
package app.home

import kotlinx.coroutines.CoroutineScope
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.shared.ResourceFactory
import model.ListState
import app.qualification.CertificateItem
import util.ErrorUtils

class LoadQualificationsCoroutine(
    private val viewModel: ProfessionProfileViewModel,
    private val type: Int,
    private val businessUnitId: Int?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val loadState = viewModel.loadState
        val listState = viewModel.listState
        try {
            val response = viewModel.repository.loadQualifications(
                type,
                viewModel.profileId,
                businessUnitId
            )
            loadState.postValue(ResourceFactory.createIdle())
            if (response.status == Resource.Status.SUCCESS &&
                viewModel.segment.value == ProfessionSegment.QUALIFICATIONS
            ) {
                val page = response.data as ListState<CertificateItem>
                // pageCount 3 with currentPage 2 gives hasNext true; on page 3 it becomes false.
                page.hasNext = page.pageCount > page.currentPage
                // later pages are appended to the entries already shown
                if (listState.value != null && page.currentPage > 1) {
                    page.items.addAll(0, listState.value!!.items)
                }
                listState.postValue(page)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorUtils.postError(Resource.Companion, e, loadState)
        }
    }
}
