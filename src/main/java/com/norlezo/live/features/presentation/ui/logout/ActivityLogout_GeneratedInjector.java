/*
 * Contract through which an ActivityLogout instance receives its injected dependencies.
 */
package com.norlezo.live.features.presentation.ui.logout;

public interface ActivityLogout_GeneratedInjector {
  void injectActivityLogout(ActivityLogout activityLogout);
}
