/*
 * Declares the one method through which a Hilt component injects dependencies into an
 * ActivityAccount.
 */
package com.norlezo.live.features.presentation.ui.account;

public interface ActivityAccount_GeneratedInjector {
  void injectActivityAccount(ActivityAccount activityAccount);
}
