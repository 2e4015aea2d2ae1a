/*
 * Injects the fragment once, right after it attaches, through a component manager made on first
 * use and kept for the fragment's lifetime; view models from the default factory also pass through
 * Hilt.
 */
package com.norlezo.live.features.presentation.ui.home.fragment;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import androidx.fragment.app.Fragment;

/**
 * Hilt's base for {@link DocumentariesFragment}, written by hand in the shape Hilt's processor gives it: the
 * fragment's component comes from its activity's, and the fragment is injected through
 * {@link DocumentariesFragment_GeneratedInjector} when it is attached.
 */
public abstract class Hilt_DocumentariesFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked null check sees a manager only after it is fully constructed.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // After super.onAttach the fragment has a host, which its component needs; should onAttach run
    // again on this instance, the flag skips injection.
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Outer check skips the lock once set; the inner one keeps a thread that waited from building
    // a second manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Set before the injector call, so re-entry returns at once.
    if (!injected) {
      injected = true;
      ((DocumentariesFragment_GeneratedInjector) this.generatedComponent()).injectDocumentariesFragment(UnsafeCasts.<DocumentariesFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's view models come from the fragment's component; other classes go to the wrapped
    // default.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
