/*
 * Declares the one method through which a Hilt component injects dependencies into a
 * VideoDetailsFragment.
 */
package com.norlezo.live.features.presentation.ui.details.fragment;

public interface VideoDetailsFragment_GeneratedInjector {
  void injectVideoDetailsFragment(VideoDetailsFragment videoDetailsFragment);
}
