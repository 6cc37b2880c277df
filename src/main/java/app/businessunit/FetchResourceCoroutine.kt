package app.businessunit

import compat.*
import com.qualavia.em.data.model.shared.Resource
import util.ErrorUtils

suspend fun fetchResource(viewModel: PagedListViewModel, businessUnitId: Int) {
    val pageResource = viewModel.pageResource
    try {
        pageResource.g(viewModel.session.checkBusinessUnit(businessUnitId))
    } catch (e: Exception) {
        e.printStackTrace()
        ErrorUtils.handleError(Resource, e, pageResource)
    }
}
