/*
 * Builds GetVersionsUseCase objects for Dagger, resolving a GetAllRepository through the held
 * provider at each get() call rather than when the factory is constructed.
 */
package com.norlezo.live.features.domain.usecases.getVersion;

import com.norlezo.live.features.domain.repositories.GetAllRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetVersionsUseCase_Factory implements Factory<GetVersionsUseCase> {
  private final Provider<GetAllRepository> getAllRepositoryProvider;

  public GetVersionsUseCase_Factory(Provider<GetAllRepository> getAllRepositoryProvider) {
    this.getAllRepositoryProvider = getAllRepositoryProvider;
  }

  @Override
  public GetVersionsUseCase get() {
    return newInstance(getAllRepositoryProvider.get());
  }

  public static GetVersionsUseCase_Factory create(
      Provider<GetAllRepository> getAllRepositoryProvider) {
    // create only wraps the provider, so no repository is fetched until get() is called.
    return new GetVersionsUseCase_Factory(getAllRepositoryProvider);
  }

  /**
   * Builds directly from a repository already in hand, skipping the provider.
   */
  public static GetVersionsUseCase newInstance(GetAllRepository getAllRepository) {
    return new GetVersionsUseCase(getAllRepository);
  }
}
