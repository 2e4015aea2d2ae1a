/*
 * Injects this AppCompatActivity at most once, from the callback that fires when onCreate makes
 * its context available, through a component manager built on first request and then reused.
 */
package com.norlezo.live.features.presentation.ui.login;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Hilt's base for {@link ActivityLogin}, written by hand in the shape Hilt's processor gives it: the
 * activity's component comes from its manager, and the activity is injected through
 * {@link ActivityLogin_GeneratedInjector} as soon as it has a context.
 */
public abstract class Hilt_ActivityLogin extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so a thread reading it outside the lock sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ActivityLogin() {
    super();
    // Registered in the constructor, before any lifecycle call, so the subclass's injected fields
    // are set once super.onCreate returns.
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
    // Double-checked: the null test inside the lock keeps a thread that waited from building a
    // second manager.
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
    // Raised before injecting, so a repeated or re-entrant call returns without injecting.
    if (!injected) {
      injected = true;
      ((ActivityLogin_GeneratedInjector) this.generatedComponent()).injectActivityLogin(UnsafeCasts.<ActivityLogin>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models Hilt knows are built from the activity's component; other classes fall through
    // to the default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
