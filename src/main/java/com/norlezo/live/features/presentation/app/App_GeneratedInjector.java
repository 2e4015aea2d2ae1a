package com.norlezo.live.features.presentation.app;

/**
 * Injects dependencies into the {@link App} at runtime.
 */
public interface App_GeneratedInjector {
  /**
   * Injects dependencies into the injectable fields of the given {@code instance}. Caller must
   * ensure the {@code instance} is of a type corresponding to this injector
   */
  void injectApp(App instance);
}
