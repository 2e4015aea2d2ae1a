/*
 * Declares the one method through which a Hilt component injects dependencies into an
 * AccountFragment.
 */
package com.norlezo.live.features.presentation.ui.account.fragment;

public interface AccountFragment_GeneratedInjector {
  void injectAccountFragment(AccountFragment accountFragment);
}
