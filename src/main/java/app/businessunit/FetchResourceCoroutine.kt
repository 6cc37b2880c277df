/*
 * Posts the session's business-unit check for the given id into the view model's page resource.
 * Any exception is printed and passed through ErrorUtils into that same resource.
 */
package app.businessunit

import app.units.model.BusinessUnitPage
import com.qualavia.em.data.model.shared.Resource
import util.ErrorUtils

suspend fun fetchResource(viewModel: PagedListViewModel, businessUnitId: Int) {
    val pageResource = viewModel.pageResource
    try {
        // The page's live data also carries this check's answer.
        @Suppress("UNCHECKED_CAST")
        pageResource.postValue(viewModel.session.checkBusinessUnit(businessUnitId) as Resource<BusinessUnitPage>)
    } catch (e: Exception) {
        e.printStackTrace()
        ErrorUtils.handleError(Resource, e, pageResource)
    }
}
