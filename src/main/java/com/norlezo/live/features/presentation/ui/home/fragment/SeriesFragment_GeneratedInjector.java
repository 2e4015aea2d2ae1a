/*
 * Declares the entry point that fills SeriesFragment's injected members.
 */
package com.norlezo.live.features.presentation.ui.home.fragment;

public interface SeriesFragment_GeneratedInjector {
  void injectSeriesFragment(SeriesFragment seriesFragment);
}
