/*
 * Fetches a page of training certificates for the view model's profile and optional business unit,
 * then merges it into the shared list state. Once the repository call returns, loading is marked
 * idle. The page is published only if the call succeeded and the trainings segment is still the
 * active one, which discards results for a segment the user has left. Any exception is printed and
 * posted to the load state as an error.
 */
package app.home

import kotlinx.coroutines.CoroutineScope
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.shared.ResourceFactory
import model.ListState
import app.qualification.CertificateItem
import util.ErrorUtils

class LoadTrainingsCoroutine(
    private val viewModel: ProfessionProfileViewModel,
    private val type: Int,
    private val businessUnitId: Int?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val loadState = viewModel.loadState
        val listState = viewModel.listState
        try {
            val response = viewModel.repository.loadTrainingCertificates(
                type,
                viewModel.profileId,
                businessUnitId
            )
            loadState.postValue(ResourceFactory.createIdle())
            if (response.status == Resource.Status.SUCCESS &&
                viewModel.segment.value == ProfessionSegment.TRAININGS
            ) {
                val page = response.data as ListState<CertificateItem>
                page.hasNext = page.pageCount > page.currentPage
                // later pages are appended to the entries already shown
                if (listState.value != null && page.currentPage > 1) {
                    // Inserting the earlier items at index 0 keeps them ahead of the new page: 20
                    // shown plus 20 fetched posts a single list of 40.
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
