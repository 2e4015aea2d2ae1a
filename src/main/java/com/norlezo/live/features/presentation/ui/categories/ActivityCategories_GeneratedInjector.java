/*
 * Declares the one method through which a Hilt component injects dependencies into an
 * ActivityCategories.
 */
package com.norlezo.live.features.presentation.ui.categories;

public interface ActivityCategories_GeneratedInjector {
  void injectActivityCategories(ActivityCategories activityCategories);
}
