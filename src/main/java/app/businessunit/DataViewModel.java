package app.businessunit;

import androidx.lifecycle.D_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.units.UserRepository;
import com.qualavia.em.data.model.shared.Resource;
import com.qualavia.em.data.model.shared.ResourceFactory;
import kotlinx.coroutines.BuildersKt;

/**
 * Starts loading as soon as it is built. dataResource holds the loading state before the first
 * result arrives.
 */
public final class DataViewModel extends ViewModel {
    public final UserRepository dataSource;
    public final D_2 dataResource;
    public final D_2 detailResource;

    public DataViewModel(UserRepository repository) {
        this.dataSource = repository;
        this.dataResource = new D_2();
        this.detailResource = new D_2();
        Resource.Companion.getClass();
        // Loading is published before the task starts, so no observer sees an empty resource. The
        // request type is null, unlike GET_LIST in PagedListViewModel.
        this.dataResource.f(
                ResourceFactory.loading(null));
        BuildersKt.n(
                ViewModelKt.getViewModelScope(this), null, new LoadResourceTask(this, null), 3);
    }
}
