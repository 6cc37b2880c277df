/*
 * Loads a page of hiring clients through the service's data source on the IO dispatcher. Each
 * client is mapped into a BusinessUnitItem, so the result reuses BusinessUnitPage. On an
 * unfiltered first page, an id-less entry is put at the top.
 */
package app.units

import app.hiring.HiringClientsService
import app.scroll.PreferenceStore
import app.services.AppServices
import app.units.model.BusinessUnitItem
import app.units.model.BusinessUnitPage
import com.qualavia.em.data.model.shared.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HiringClientRepository(
    val service: HiringClientsService,
    val dispatcher: PreferenceStore,
    @JvmField val api: AppServices
) {


    suspend fun loadHiringClientsPage(page: Int, pageSize: Int, businessUnitId: Int?, query: String?): Resource<BusinessUnitPage> {
        val networkResponse = withContext(Dispatchers.IO) {
            // businessUnitId is not sent to the server; it only decides selection below.
            service.dataSource.api.fetchHiringClients(page, pageSize, query)
        }
        val list = mutableListOf<BusinessUnitItem>()
        networkResponse.list?.let {
            it.forEach { value ->
                val item = BusinessUnitItem()
                item.id = value.id
                item.name = value.name ?: ""
                // Plain equality, so a client with a null id is selected when businessUnitId is
                // also null.
                item.isSelected = value.id == businessUnitId
                list.add(item)
            }
        }
        // An id-less entry is added only when there is no query and this is page 1, so it appears
        // once, at index 0. It is selected for a null, zero or negative id; for example, 0 selects
        // it.
        if (query.isNullOrEmpty() && networkResponse.page == 1) {
            val item = BusinessUnitItem()
            item.id = null
            item.isSelected = (businessUnitId == null || businessUnitId <= 0)
            list.add(0, item)
        }

        val businessUnitPage = BusinessUnitPage(networkResponse.page, networkResponse.totalRecords, networkResponse.totalPages, list)
        return Resource.createSuccess(businessUnitPage)
    }

}
