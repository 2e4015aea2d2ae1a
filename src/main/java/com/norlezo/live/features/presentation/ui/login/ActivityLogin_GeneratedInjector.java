/*
 * Contract through which an ActivityLogin instance receives its injected dependencies.
 */
package com.norlezo.live.features.presentation.ui.login;

public interface ActivityLogin_GeneratedInjector {
  void injectActivityLogin(ActivityLogin activityLogin);
}
