/*
 * Gives an activity based on GenericActivity its Hilt injection hooks, registering an
 * ActivityInjector tagged 2 from the constructor. Component access and view model creation share
 * one ActivityComponentManager that is built the first time getComponentManager is called. After
 * super.onCreate, a holder from that manager gets the default creation extras when it is ready,
 * and onDestroy sets them back to null.
 */
package com.qualavia.em.ui.businessunit;

import app.scroll.ActivityQrCodeBinding;

import dagger.hilt.internal.GeneratedComponentManager;

import app.businessunit.ActivityInjector;

import components.ActivityComponentManager;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.qualavia.em.utils.GenericActivity;
import di.viewmodel.ViewModelFactories;

public abstract class Hilt_SwitchBusinessUnitActivity extends GenericActivity
        implements GeneratedComponentManager<Object> {
    public ActivityQrCodeBinding viewModelComponent;
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_SwitchBusinessUnitActivity() {
        addOnContextAvailableListener(new ActivityInjector(this, 2));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Every view model from the default provider goes through
        // ViewModelFactories.activityFactory, which receives the inherited factory to wrap.
        return ViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked under componentLock with a volatile field, so only one manager is ever
        // created and readers never see a half-built one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager((Activity) this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the application does not implement GeneratedComponentManager, leaving
        // viewModelComponent null.
        if (getApplication() instanceof GeneratedComponentManager) {
            ActivityQrCodeBinding b = getComponentManager().createSavedStateHolder();
            this.viewModelComponent = b;
            if (b.isReady()) {
                viewModelComponent.creationExtras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (viewModelComponent != null) {
            viewModelComponent.creationExtras = null;
        }
    }
}
