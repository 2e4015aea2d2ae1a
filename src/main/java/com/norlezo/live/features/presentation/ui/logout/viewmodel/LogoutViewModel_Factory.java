/*
 * Supplies LogoutViewModel instances to Dagger. The factory keeps a provider of LogoutUseCase, and
 * get() takes a use case from it on each call and passes it to newInstance. create wraps a
 * provider in a new factory, and newInstance builds the view model straight from a ready use case.
 */
package com.norlezo.live.features.presentation.ui.logout.viewmodel;

import com.norlezo.live.features.domain.usecases.logout.LogoutUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LogoutViewModel_Factory implements Factory<LogoutViewModel> {
  // Holds the source of use cases. Whether get() sees one shared use case or a new one each time
  // depends on how the provider is bound.
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  public LogoutViewModel_Factory(Provider<LogoutUseCase> logoutUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
  }

  @Override
  public LogoutViewModel get() {
    // Asks the provider on each call, so each call returns a new LogoutViewModel.
    return newInstance(logoutUseCaseProvider.get());
  }

  public static LogoutViewModel_Factory create(Provider<LogoutUseCase> logoutUseCaseProvider) {
    return new LogoutViewModel_Factory(logoutUseCaseProvider);
  }

  public static LogoutViewModel newInstance(LogoutUseCase logoutUseCase) {
    return new LogoutViewModel(logoutUseCase);
  }
}
