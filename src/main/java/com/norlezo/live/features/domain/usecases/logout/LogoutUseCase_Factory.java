/*
 * Produces LogoutUseCase instances for Dagger, each built around a LoginRepository obtained from
 * the stored provider when get() runs.
 */
package com.norlezo.live.features.domain.usecases.logout;

import com.norlezo.live.features.domain.repositories.LoginRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogoutUseCase_Factory implements Factory<LogoutUseCase> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public LogoutUseCase_Factory(Provider<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  @Override
  public LogoutUseCase get() {
    // A new LogoutUseCase is created per call; the LoginRepository is whatever the provider
    // yields, shared only if its binding is scoped.
    return newInstance(loginRepositoryProvider.get());
  }

  public static LogoutUseCase_Factory create(Provider<LoginRepository> loginRepositoryProvider) {
    return new LogoutUseCase_Factory(loginRepositoryProvider);
  }

  public static LogoutUseCase newInstance(LoginRepository loginRepository) {
    return new LogoutUseCase(loginRepository);
  }
}
