/*
 * Holds paging settings and list state for hiring clients. The constructor reads items per page
 * and the search-enable count from the session's app config. Each defaults to 20 when the paging
 * params or the value are missing. Loading starts false and hasMoreData starts true.
 */
package app.businessunit;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.units.HiringClientRepository;
import com.qualavia.em.data.model.shared.EmAppConfig;
import com.qualavia.em.data.model.shared.Resource;
import app.units.model.BusinessUnitItem;
import app.units.model.BusinessUnitPage;
import java.util.List;
import session.SessionManager;

public final class PagingViewModel extends ViewModel {
    public final HiringClientRepository repository;
    public final MutableLiveData<Resource<BusinessUnitPage>> itemsResource = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<List<BusinessUnitItem>> errorResource = new MutableLiveData<>();
    public int pageCount = 0;
    public int itemsPerPage = 20;
    public int searchEnableCount = 20;
    public boolean hasMore = true;

    public PagingViewModel(HiringClientRepository repo) {
        this.repository = repo;
        // The repository's api.session must be a SessionManager, and getEmAppConfig() must not
        // return null, or this line throws.
        EmAppConfig appCfg = ((SessionManager) this.repository.api.session).getEmAppConfig();
        EmAppConfig.PagingParams paging = appCfg.getPagingParams();
        Integer items = paging != null ? paging.getItemsPerPage() : null;
        EmAppConfig.PagingParams searchParams = appCfg.getPagingParams();
        Integer search = searchParams != null ? searchParams.getSearchEnableCount() : null;
        this.itemsPerPage = items != null ? items : 20;
        // Defaults to 20, the same value as items per page.
        this.searchEnableCount = search != null ? search : 20;
        this.loadingState.setValue(Boolean.FALSE);
    }
    /**
     * Although it is declared after the constructor, this initializer runs before the constructor
     * body, as all field initializers do.
     */
    public final MutableLiveData<Boolean> hasMoreData = new MutableLiveData<>(Boolean.TRUE);
}
