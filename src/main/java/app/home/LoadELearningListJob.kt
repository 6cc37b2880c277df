/*
 * Builds course items from preferences and hands successful data to
 * HomeViewModel.distributeCourses. It then publishes the result to resourceState whatever its
 * status, and an exception posts an error there instead.
 */
package app.home

import com.qualavia.em.data.model.shared.Resource

import utils.ErrorUtils

class LoadELearningListJob(private val viewModel: HomeViewModel) {

    suspend fun invoke() {
        try {
            val result = viewModel.preferences.buildScanItems()
            if (result.status == Resource.Status.SUCCESS) {
                // Distribution runs before publishing, so resourceState observers see the course
                // lists already updated.
                HomeViewModel.distributeCourses(viewModel, result.data)
            }
            viewModel.resourceState.value = result
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorUtils.postError(Resource.Companion, e, viewModel.resourceState)
        }
    }
}
