/*
 * Declares the entry point that fills HomeFragment's injected members.
 */
package com.norlezo.live.features.presentation.ui.home.fragment;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
