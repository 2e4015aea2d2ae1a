/*
 * Contract through which an ActivityMore instance receives its injected dependencies.
 */
package com.norlezo.live.features.presentation.ui.moreactivity;

public interface ActivityMore_GeneratedInjector {
  void injectActivityMore(ActivityMore activityMore);
}
