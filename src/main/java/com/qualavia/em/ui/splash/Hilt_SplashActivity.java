/*
 * Wires Hilt injection into a subclass activity that extends AppCompatActivity directly.
 * Construction registers an ActivityInjector on the context-available callback. A double-checked,
 * lazily built ActivityComponentManager backs generatedComponent().
 * getDefaultViewModelProviderFactory() wraps the superclass factory through ViewModelFactories.
 * onCreate gives a ready holder the default creation extras, and onDestroy clears them.
 */
package com.qualavia.em.ui.splash;

import app.scroll.ActivityQrCodeBinding;

import dagger.hilt.internal.GeneratedComponentManager;

import app.businessunit.ActivityInjector;

import components.ActivityComponentManager;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import di.viewmodel.ViewModelFactories;

public abstract class Hilt_SplashActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Set only in onCreate and only when the application implements GeneratedComponentManager;
     * otherwise stays null.
     */
    public ActivityQrCodeBinding _binding;
    /**
     * Volatile keeps the unlocked read in componentManager() consistent with the write made under
     * the lock.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_SplashActivity() {
        // Listener is attached before onCreate, so injection can run as soon as the context is
        // ready.
        addOnContextAvailableListener(new ActivityInjector(this, 14));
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
        // For a plain application the check fails first, leaving the holder null; a holder that is
        // not ready is stored but gets no extras.
        if ((getApplication() instanceof GeneratedComponentManager) && (this._binding = componentManager().createSavedStateHolder()).isReady()) {
            this._binding.creationExtras = getDefaultViewModelCreationExtras();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null-check needed because onCreate may not have set a holder; the extras set there are
        // released here.
        ActivityQrCodeBinding binding = this._binding;
        if (binding != null) {
            binding.creationExtras = null;
        }
    }
}
