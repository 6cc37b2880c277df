package app.businessunit;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.units.BusinessUnitRepository;
import com.qualavia.em.data.model.shared.EmAppConfig;
import com.qualavia.em.data.model.shared.Resource;
import com.qualavia.em.data.model.shared.ResourceFactory;
import app.units.model.BusinessUnitItem;
import app.units.model.BusinessUnitPage;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import session.SessionManager;

/**
 * Holds paging settings read once from the session config. The first page loads as soon as the
 * model is built, so the screen never has to ask for it.
 */
public final class PagedListViewModel extends ViewModel {
    public final BusinessUnitRepository session;
    public final MutableLiveData<Resource<BusinessUnitPage>> pageResource;
    public final MutableLiveData<Resource<List<BusinessUnitItem>>> itemsResource;
    public final MutableLiveData<Resource<List<BusinessUnitItem>>> searchResource;
    public int itemsPerPage = 20;
    public int searchEnableCount = 6;
    public int pageIndex;
    public int loadedPage = 1;
    public String searchQuery = "";

    public PagedListViewModel(BusinessUnitRepository sessions) {
        this.session = sessions;
        this.pageResource = new MutableLiveData<>();
        this.itemsResource = new MutableLiveData<>();
        this.searchResource = new MutableLiveData<>();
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
        // The loading state is tagged GET_LIST, unlike DataViewModel, which passes null.
        Resource resource = ResourceFactory.loading(RequestType.GET_LIST);
        this.pageResource.setValue(resource);
        // Dispatched, so that a page asked for while the list binds its rows arrives after that layout pass.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getMain(), CoroutineStart.DEFAULT, new LoadPageTask(this, index, query, null));
    }

    private final Handler searchHandler = new Handler(Looper.getMainLooper());

    // A search waits for typing to pause, then reloads the list from page 1 for the query.
    public final void filterBusinessUnitsDebounced(final String query) {
        searchHandler.removeCallbacksAndMessages(null);
        searchHandler.postDelayed(() -> {
            this.searchQuery = query == null ? "" : query;
            loadPage(1, query);
        }, 300);
    }

    // The page to load next and the last page, under the names the search key listener uses.
    public final int getCurrentPage() {
        return pageIndex;
    }

    public final void setCurrentPage(int page) {
        this.pageIndex = page;
    }

    public final int getStartPage() {
        return loadedPage;
    }

    public final void setStartPage(int page) {
        this.loadedPage = page;
    }
}
