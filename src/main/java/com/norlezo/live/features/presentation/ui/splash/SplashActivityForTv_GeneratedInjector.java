/*
 * Exposes a single method through which an injector fills a SplashActivityForTv's dependencies.
 */
package com.norlezo.live.features.presentation.ui.splash;

public interface SplashActivityForTv_GeneratedInjector {
  void injectSplashActivityForTv(SplashActivityForTv splashActivityForTv);
}
