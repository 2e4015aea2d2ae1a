/*
 * Builds SplashViewModel instances for Dagger. get() takes a GetVersionsUseCase from the stored
 * provider and passes it to newInstance. create wraps a provider into a new factory.
 */
package com.norlezo.live.features.presentation.ui.splash.viewModel;

import com.norlezo.live.features.domain.usecases.getVersion.GetVersionsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<GetVersionsUseCase> versionUseCaseProvider;

  public SplashViewModel_Factory(Provider<GetVersionsUseCase> versionUseCaseProvider) {
    this.versionUseCaseProvider = versionUseCaseProvider;
  }

  @Override
  public SplashViewModel get() {
    // The provider is queried on each call, so every ViewModel built gets whatever instance the
    // provider returns at that moment.
    return newInstance(versionUseCaseProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<GetVersionsUseCase> versionUseCaseProvider) {
    return new SplashViewModel_Factory(versionUseCaseProvider);
  }

  public static SplashViewModel newInstance(GetVersionsUseCase versionUseCase) {
    return new SplashViewModel(versionUseCase);
  }
}
