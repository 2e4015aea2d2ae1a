/*
 * Declares the entry point that fills MovieFragment's injected members.
 */
package com.norlezo.live.features.presentation.ui.home.fragment;

public interface MovieFragment_GeneratedInjector {
  void injectMovieFragment(MovieFragment movieFragment);
}
