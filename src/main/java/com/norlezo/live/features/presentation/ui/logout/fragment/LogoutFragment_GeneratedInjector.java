/*
 * Contract through which a LogoutFragment instance receives its injected dependencies.
 */
package com.norlezo.live.features.presentation.ui.logout.fragment;

public interface LogoutFragment_GeneratedInjector {
  void injectLogoutFragment(LogoutFragment logoutFragment);
}
