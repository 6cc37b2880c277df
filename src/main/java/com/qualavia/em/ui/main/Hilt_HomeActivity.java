/*
 * Links the home activity to the injection container. An ActivityInjector is registered in the
 * constructor to run once a context exists. getComponentManager lazily makes the single
 * ActivityComponentManager used by generatedComponent and onCreate. onCreate puts the default
 * view-model creation extras into a saved-state holder, and onDestroy clears them.
 */
package com.qualavia.em.ui.main;

import app.scroll.ActivityQrCodeBinding;

import dagger.hilt.internal.GeneratedComponentManager;

import app.businessunit.ActivityInjector;

import components.ActivityComponentManager;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.qualavia.em.utils.GenericActivity;
import di.viewmodel.ViewModelFactories;

public abstract class Hilt_HomeActivity extends GenericActivity implements GeneratedComponentManager<Object> {
    /**
     * Because the fast path of getComponentManager reads this without the lock, volatile is what
     * lets other threads see a newly set manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public ActivityQrCodeBinding savedStateHolder;

    public Hilt_HomeActivity() {
        addOnContextAvailableListener(new ActivityInjector(this, 6));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory goes to ViewModelFactories, whose returned factory builds
        // this activity's view models.
        return ViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Lazily creates the component manager with double-checked locking.
    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // No holder is created unless the application implements GeneratedComponentManager, so
        // savedStateHolder can be null afterwards and onDestroy guards against that.
        if (getApplication() instanceof GeneratedComponentManager) {
            ActivityComponentManager componentManager = getComponentManager();
            ActivityQrCodeBinding createSavedStateHolder = componentManager.createSavedStateHolder();
            this.savedStateHolder = createSavedStateHolder;
            // Creation extras are written only when the new holder reports ready.
            if (createSavedStateHolder.isReady()) {
                this.savedStateHolder.creationExtras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ActivityQrCodeBinding activityQrCodeBinding = this.savedStateHolder;
        // Clearing the extras after destroy keeps the holder from holding on to this activity's
        // creation extras.
        if (activityQrCodeBinding != null) {
            activityQrCodeBinding.creationExtras = null;
        }
    }
}
