/*
 * Builds AccountViewModel instances from an AccountInfoUseCase. The create method wraps a
 * provider, get pulls a use case from that provider on each call, and newInstance is the single
 * constructor path that get and direct callers share.
 */
package com.norlezo.live.features.presentation.ui.account.viewmodel;

import com.norlezo.live.features.domain.usecases.account_info.AccountInfoUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  private final Provider<AccountInfoUseCase> accountInfoUseCaseProvider;

  public AccountViewModel_Factory(Provider<AccountInfoUseCase> accountInfoUseCaseProvider) {
    this.accountInfoUseCaseProvider = accountInfoUseCaseProvider;
  }

  @Override
  public AccountViewModel get() {
    // Each call asks the provider again and constructs a new view model, so this factory caches
    // nothing.
    return newInstance(accountInfoUseCaseProvider.get());
  }

  public static AccountViewModel_Factory create(
      Provider<AccountInfoUseCase> accountInfoUseCaseProvider) {
    return new AccountViewModel_Factory(accountInfoUseCaseProvider);
  }

  /**
   * Static, so code that already holds a use case can build the view model without a provider.
   */
  public static AccountViewModel newInstance(AccountInfoUseCase accountInfoUseCase) {
    return new AccountViewModel(accountInfoUseCase);
  }
}
