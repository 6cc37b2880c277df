/*
 * Wires Hilt injection into a subclass activity built on GenericActivity. The constructor
 * registers an ActivityInjector to run once a context is available. generatedComponent() delegates
 * to a lazily built ActivityComponentManager, and the default ViewModel factory is wrapped by
 * ViewModelFactories. onCreate stores a holder from the manager and gives it the default creation
 * extras; onDestroy drops them.
 */
package com.qualavia.em.ui.qrcode;

import app.scroll.ActivityQrCodeBinding;

import dagger.hilt.internal.GeneratedComponentManager;

import app.businessunit.ActivityInjector;

import components.ActivityComponentManager;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.qualavia.em.utils.GenericActivity;
import di.viewmodel.ViewModelFactories;

public abstract class Hilt_QRCodeActivity extends GenericActivity implements GeneratedComponentManager<Object> {
    /**
     * Holder from createSavedStateHolder(); it stays null when the application is not a
     * GeneratedComponentManager, so onDestroy must null-check it.
     */
    public ActivityQrCodeBinding _binding;
    /**
     * Marked volatile so a thread passing the unlocked null check sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_QRCodeActivity() {
        // Registered in the constructor so the injector is in place before the framework reports
        // an available context.
        addOnContextAvailableListener(new ActivityInjector(this, 12));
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
        // The && short-circuits, so no manager or holder is made for a plain application; the
        // holder is stored even when not ready, but extras are copied only when isReady() is true.
        if ((getApplication() instanceof GeneratedComponentManager) && (this._binding = componentManager().createSavedStateHolder()).isReady()) {
            this._binding.creationExtras = getDefaultViewModelCreationExtras();
        }
    }

    @Override
    public final void onDestroy() {
        // Drops the extras reference set in onCreate, after the superclass teardown.
        super.onDestroy();
        ActivityQrCodeBinding binding = this._binding;
        if (binding != null) {
            binding.creationExtras = null;
        }
    }
}
