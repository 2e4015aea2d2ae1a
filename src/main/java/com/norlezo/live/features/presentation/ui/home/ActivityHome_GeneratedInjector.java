/*
 * Declares the entry point that fills ActivityHome's injected members.
 */
package com.norlezo.live.features.presentation.ui.home;

public interface ActivityHome_GeneratedInjector {
  void injectActivityHome(ActivityHome activityHome);
}
