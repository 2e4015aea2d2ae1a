/*
 * Supplies the app-wide Dagger component, built on first demand, and fills the app's injected
 * fields once, at the start of onCreate, so later activities and fragments build on a graph that
 * already exists.
 */
package com.norlezo.live.features.presentation.app;

import android.app.Application;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base for {@link App}, written by hand in the shape Hilt's processor gives it: it holds the
 * app's Dagger component, built from {@link App_HiltComponents.SingletonC}, and injects the app
 * through {@link App_GeneratedInjector} before its own onCreate runs.
 */
public abstract class Hilt_App extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The lambda only describes how to build the component; the manager runs it on the first
   * generatedComponent call and passes this app to ApplicationContextModule as the graph's
   * context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_App.this))
          .build());

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injecting before super.onCreate means an App override that calls super first already sees
    // its injected fields set.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((App_GeneratedInjector) generatedComponent()).injectApp(UnsafeCasts.<App>unsafeCast(this));
    }
  }
}
