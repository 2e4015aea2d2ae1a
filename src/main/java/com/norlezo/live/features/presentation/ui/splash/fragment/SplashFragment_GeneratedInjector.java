/*
 * Exposes a single method through which an injector fills a SplashFragment's dependencies.
 */
package com.norlezo.live.features.presentation.ui.splash.fragment;

public interface SplashFragment_GeneratedInjector {
  void injectSplashFragment(SplashFragment splashFragment);
}
