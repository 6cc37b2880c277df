package app.businessunit;

import androidx.lifecycle.D_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.units.BusinessUnitRepository;
import com.qualavia.em.data.model.shared.EmAppConfig;
import com.qualavia.em.data.model.shared.Resource;
import com.qualavia.em.data.model.shared.ResourceFactory;
import kotlinx.coroutines.BuildersKt;
import session.SessionManager;

/**
 * Holds paging settings read once from the session config. The first page loads as soon as the
 * model is built, so the screen never has to ask for it.
 */
public final class PagedListViewModel extends ViewModel {
    public final BusinessUnitRepository session;
    public final D_2 pageResource;
    public final D_2 itemsResource;
    public final D_2 searchResource;
    public int itemsPerPage = 20;
    public int searchEnableCount = 6;
    public int pageIndex;
    public int loadedPage = 1;
    public String searchQuery = "";

    public PagedListViewModel(BusinessUnitRepository sessions) {
        this.session = sessions;
        this.pageResource = new D_2();
        this.itemsResource = new D_2();
        this.searchResource = new D_2();
        // The cast requires the repository's session to be a SessionManager; any other type throws
        // ClassCastException here.
        EmAppConfig appCfg = ((SessionManager) this.session.localApi.session).getEmAppConfig();
        EmAppConfig.PagingParams paging = appCfg.getPagingParams();
        Integer items = paging != null ? paging.getItemsPerPage() : null;
        EmAppConfig.PagingParams searchParams = appCfg.getPagingParams();
        Integer search = searchParams != null ? searchParams.getSearchEnableCount() : null;
        // Falls back to 20 items and 6 for search when the config has no paging params or leaves a
        // field null.
        this.itemsPerPage = items != null ? items : 20;
        this.searchEnableCount = search != null ? search : 6;
        // Page numbers start at 1. These match the field initialisers, so the page-1 load below
        // always sees 1.
        this.pageIndex = 1;
        this.loadedPage = 1;
        this.searchQuery = "";
        loadPage(1, null);
    }

    public final void loadPage(final int index, final String query) {
        // publish the loading state, then fetch the page in the view model scope
        Resource.Companion.getClass();
        // The loading state is tagged GET_LIST, unlike DataViewModel, which passes null.
        Resource resource = ResourceFactory.loading(RequestType.GET_LIST);
        this.pageResource.f(resource);
        BuildersKt.n(ViewModelKt.getViewModelScope(this), null, new LoadPageTask(this, index, query, null), 3);
    }
}
