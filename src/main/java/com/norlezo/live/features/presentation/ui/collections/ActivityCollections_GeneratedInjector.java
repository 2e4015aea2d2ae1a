/*
 * Declares the one method through which a Hilt component injects dependencies into an
 * ActivityCollections.
 */
package com.norlezo.live.features.presentation.ui.collections;

public interface ActivityCollections_GeneratedInjector {
  void injectActivityCollections(ActivityCollections activityCollections);
}
