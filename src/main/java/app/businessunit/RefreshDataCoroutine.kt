/*
 * Clears the session's business-unit cache; a failure is printed and reported as an error on the
 * page resource.
 */
package app.businessunit

import com.qualavia.em.data.model.shared.Resource
import util.ErrorUtils

suspend fun refreshData(viewModel: PagedListViewModel) {
    try {
        viewModel.session.clearBusinessUnitCache()
    } catch (e: Exception) {
        e.printStackTrace()
        ErrorUtils.handleError(Resource, e, viewModel.pageResource)
    }
}
