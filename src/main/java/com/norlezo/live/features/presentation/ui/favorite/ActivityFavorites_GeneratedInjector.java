/*
 * Declares the injection entry point for an ActivityFavorites instance.
 */
package com.norlezo.live.features.presentation.ui.favorite;

public interface ActivityFavorites_GeneratedInjector {
  void injectActivityFavorites(ActivityFavorites activityFavorites);
}
