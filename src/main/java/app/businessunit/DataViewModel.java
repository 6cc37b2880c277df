/*
 * Holds the result of switching the access mode. Building the view model puts a loading state into
 * dataResource and starts LoadResourceTask in the view model's coroutine scope, which is cancelled
 * when the view model is cleared.
 */
package app.businessunit;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.units.UserRepository;
import com.qualavia.em.data.model.shared.Resource;
import com.qualavia.em.data.model.shared.ResourceFactory;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DataViewModel extends ViewModel {
    public final UserRepository dataSource;
    public final MutableLiveData<Resource<?>> dataResource;
    public final MutableLiveData<Object> detailResource;

    // The result of switching the access mode.
    public MutableLiveData<Resource<?>> getAccessModeStatus() {
        return dataResource;
    }

    public DataViewModel(UserRepository repository) {
        this.dataSource = repository;
        this.dataResource = new MutableLiveData<>();
        this.detailResource = new MutableLiveData<>();
        // Set before the launch, so observers see loading first. setValue has to run on the main
        // thread, so the view model must be created there.
        this.dataResource.setValue(
                ResourceFactory.loading(null));
        BuildersKt.launch(
                ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadResourceTask(this, null));
    }
}
