/*
 * Contract through which an ActivitySearch instance receives its injected dependencies.
 */
package com.norlezo.live.features.presentation.ui.search;

public interface ActivitySearch_GeneratedInjector {
  void injectActivitySearch(ActivitySearch activitySearch);
}
