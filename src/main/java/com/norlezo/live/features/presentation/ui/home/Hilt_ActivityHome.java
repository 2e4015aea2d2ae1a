/*
 * Injects this FragmentActivity at most once, during onCreate, through the context-available
 * callback, using a component manager created lazily on first request and then reused.
 */
package com.norlezo.live.features.presentation.ui.home;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import androidx.fragment.app.FragmentActivity;

/**
 * Hilt's base for {@link ActivityHome}, written by hand in the shape Hilt's processor gives it: the
 * activity's component comes from its manager, and the activity is injected through
 * {@link ActivityHome_GeneratedInjector} as soon as it has a context.
 */
public abstract class Hilt_ActivityHome extends FragmentActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so a thread taking the unlocked path never sees a partly built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ActivityHome() {
    super();
    // The callback is added in the constructor so it is already registered when onCreate
    // dispatches it, ahead of the subclass's own onCreate code.
    addOnContextAvailableListener(context -> inject());
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: a thread that waited on the lock sees the field set and returns the
    // manager already there.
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
    // Raised before injecting, so a second or re-entrant call does nothing.
    if (!injected) {
      injected = true;
      ((ActivityHome_GeneratedInjector) this.generatedComponent()).injectActivityHome(UnsafeCasts.<ActivityHome>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models Hilt knows are created from the activity's component; any other class is left to
    // the default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
