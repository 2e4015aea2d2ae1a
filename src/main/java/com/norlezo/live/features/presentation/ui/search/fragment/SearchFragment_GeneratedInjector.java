/*
 * Contract through which a SearchFragment instance receives its injected dependencies.
 */
package com.norlezo.live.features.presentation.ui.search.fragment;

public interface SearchFragment_GeneratedInjector {
  void injectSearchFragment(SearchFragment searchFragment);
}
