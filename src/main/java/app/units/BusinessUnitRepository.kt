/*
 * Wraps business-unit calls on AppServices. Loading a page reads the signed-in user's unit from
 * the session, fetches the page on the IO dispatcher, and maps each result into a
 * BusinessUnitItem, marking the user's own unit as selected. Checking a unit by id returns the raw
 * result wrapped as a success. Clearing delegates to the shared PreferenceStore.
 */
package app.units

import app.scroll.PreferenceStore
import app.services.AppServices
import app.units.model.BusinessUnitItem
import app.units.model.BusinessUnitPage
import com.qualavia.em.data.model.shared.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.SessionManager

class BusinessUnitRepository(
    val api: AppServices,
    @JvmField val localApi: AppServices,
    val dispatcher: PreferenceStore
    ) {

    suspend fun loadBusinessUnitsPage(page: Int, pageSize: Int, query: String?): Resource<BusinessUnitPage> {
        // The cast throws if session is not a SessionManager.
        val sessionManager = api.session as SessionManager
        val currentBusinessUnit = sessionManager.getUser().businessUnit
        // Falls back to -1 when the user has no unit or the unit has no id.
        val businessUnitId = currentBusinessUnit?.id?.also { it } ?: -1

        val networkResponse =  withContext(Dispatchers.IO) {
            api.fetchBusinessUnits(page, pageSize, query)
        }

        val list = mutableListOf<BusinessUnitItem>()
        // A null list leaves the page empty, but the paging counts are still returned.
        networkResponse.businessUnits?.forEach {
            val businessUnitItem = BusinessUnitItem()
            businessUnitItem.id = it.id
            // Example: path "A/B" on a client corporation becomes "A/B*"; a null path with no flag
            // becomes an empty name.
            businessUnitItem.name = "${it.resolvedPath ?: ""}${if(it.isClientCorporation == true) "*" else ""}"
            // Items with a null id are never selected.
            businessUnitItem.isSelected = (it.id != null && it.id == businessUnitId)
            list.add(businessUnitItem)
        }

        val businessUnitPage = BusinessUnitPage(networkResponse.page, networkResponse.totalRecords, networkResponse.totalPages, list)

        return Resource.createSuccess(businessUnitPage)
    }

    suspend fun checkBusinessUnit(id: Int): Resource<Boolean> {
        val networkResponse =  withContext(Dispatchers.IO) {
            api.verifyBusinessUnit(id)
        }
        // Any value counts as success; exceptions from the call reach the caller.
        return Resource.createSuccess(networkResponse)
    }

    // After a 401 the stored session is gone, so the next start asks for a sign-in.
    suspend fun clearBusinessUnitCache() = dispatcher.clear()
}
