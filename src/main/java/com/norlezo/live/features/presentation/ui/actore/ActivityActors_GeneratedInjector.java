/*
 * Declares the one method through which a Hilt component injects dependencies into an
 * ActivityActors.
 */
package com.norlezo.live.features.presentation.ui.actore;

public interface ActivityActors_GeneratedInjector {
  void injectActivityActors(ActivityActors activityActors);
}
