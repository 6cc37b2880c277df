/*
 * Hooks the reset-password activity into the injection container. An ActivityInjector is
 * registered in the constructor to run when a context exists. One ActivityComponentManager, built
 * on first use by getComponentManager, serves generatedComponent and onCreate. onCreate fills a
 * saved-state holder with default view-model creation extras, and onDestroy clears them.
 */
package com.qualavia.em.ui.password;

import app.scroll.ActivityQrCodeBinding;

import dagger.hilt.internal.GeneratedComponentManager;

import app.businessunit.ActivityInjector;

import components.ActivityComponentManager;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.qualavia.em.utils.GenericActivity;
import di.viewmodel.ViewModelFactories;

public abstract class Hilt_ResetPasswordActivity extends GenericActivity implements GeneratedComponentManager<Object> {
    /**
     * The lock-free first check in getComponentManager reads this field, so volatile is what
     * publishes a manager set by one thread to the others.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public ActivityQrCodeBinding savedStateHolder;

    public Hilt_ResetPasswordActivity() {
        addOnContextAvailableListener(new ActivityInjector(this, 9));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory is handed to ViewModelFactories, whose result is the
        // factory for this activity's view models.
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
        // If the application is not a GeneratedComponentManager, no holder is made and
        // savedStateHolder remains null, which onDestroy checks for.
        if (getApplication() instanceof GeneratedComponentManager) {
            ActivityComponentManager componentManager = getComponentManager();
            ActivityQrCodeBinding createSavedStateHolder = componentManager.createSavedStateHolder();
            this.savedStateHolder = createSavedStateHolder;
            // Extras go into the holder only when it is ready.
            if (createSavedStateHolder.isReady()) {
                this.savedStateHolder.creationExtras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ActivityQrCodeBinding activityQrCodeBinding = this.savedStateHolder;
        // Nulling the extras on destroy means the holder no longer keeps this activity's creation
        // extras.
        if (activityQrCodeBinding != null) {
            activityQrCodeBinding.creationExtras = null;
        }
    }
}
