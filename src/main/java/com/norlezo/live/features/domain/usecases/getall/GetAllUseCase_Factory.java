/*
 * Dagger factory for GetAllUseCase: it keeps a GetAllRepository provider and, on each get(),
 * fetches a repository and constructs a new use case with it.
 */
package com.norlezo.live.features.domain.usecases.getall;

import com.norlezo.live.features.domain.repositories.GetAllRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllUseCase_Factory implements Factory<GetAllUseCase> {
  private final Provider<GetAllRepository> getAllRepositoryProvider;

  public GetAllUseCase_Factory(Provider<GetAllRepository> getAllRepositoryProvider) {
    this.getAllRepositoryProvider = getAllRepositoryProvider;
  }

  @Override
  public GetAllUseCase get() {
    return newInstance(getAllRepositoryProvider.get());
  }

  public static GetAllUseCase_Factory create(
      Provider<GetAllRepository> getAllRepositoryProvider) {
    return new GetAllUseCase_Factory(getAllRepositoryProvider);
  }

  /**
   * Shared construction path used by get(); callers that already hold a repository can call it
   * directly without a provider.
   */
  public static GetAllUseCase newInstance(GetAllRepository getAllRepository) {
    return new GetAllUseCase(getAllRepository);
  }
}
