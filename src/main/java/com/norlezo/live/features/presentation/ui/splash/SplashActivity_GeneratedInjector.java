/*
 * Exposes a single method through which an injector fills a SplashActivity's dependencies.
 */
package com.norlezo.live.features.presentation.ui.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
