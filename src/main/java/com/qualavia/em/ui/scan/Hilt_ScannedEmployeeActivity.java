/*
 * Wires Hilt injection into a subclass activity built on GenericActivity. The constructor adds an
 * ActivityInjector listener that runs when a context becomes available. A lazily created
 * ActivityComponentManager supplies generatedComponent(), and ViewModelFactories wraps the default
 * ViewModel factory. On create, when the application is a GeneratedComponentManager, a holder from
 * the manager gets the default creation extras; on destroy they are cleared.
 */
package com.qualavia.em.ui.scan;

import app.scroll.ActivityQrCodeBinding;

import dagger.hilt.internal.GeneratedComponentManager;

import app.businessunit.ActivityInjector;

import components.ActivityComponentManager;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.qualavia.em.utils.GenericActivity;
import di.viewmodel.ViewModelFactories;

public abstract class Hilt_ScannedEmployeeActivity extends GenericActivity implements GeneratedComponentManager<Object> {
    /**
     * Null until onCreate runs with an application that is a GeneratedComponentManager; onDestroy
     * checks for that case.
     */
    public ActivityQrCodeBinding _binding;
    /**
     * Volatile, so the first unlocked check in componentManager() never observes a half-built
     * manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_ScannedEmployeeActivity() {
        // Added in the constructor so injection is hooked up before the activity's context is
        // available.
        addOnContextAvailableListener(new ActivityInjector(this, 13));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Lazily creates the component manager, double-checked under the lock.
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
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
        // The holder is assigned inside the condition, so it is kept even if isReady() returns
        // false; only then are the extras skipped.
        if ((getApplication() instanceof GeneratedComponentManager) && (this._binding = componentManager().createSavedStateHolder()).isReady()) {
            this._binding.creationExtras = getDefaultViewModelCreationExtras();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Copies the field to a local, then clears the extras stored during onCreate.
        ActivityQrCodeBinding binding = this._binding;
        if (binding != null) {
            binding.creationExtras = null;
        }
    }
}
