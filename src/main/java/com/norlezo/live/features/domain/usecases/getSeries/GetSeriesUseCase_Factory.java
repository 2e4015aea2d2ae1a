/*
 * Builds GetSeriesUseCase objects for Dagger: get() takes a GetAllRepository from the stored
 * provider and passes it to newInstance, which calls the constructor.
 */
package com.norlezo.live.features.domain.usecases.getSeries;

import com.norlezo.live.features.domain.repositories.GetAllRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetSeriesUseCase_Factory implements Factory<GetSeriesUseCase> {
  private final Provider<GetAllRepository> getAllRepositoryProvider;

  public GetSeriesUseCase_Factory(Provider<GetAllRepository> getAllRepositoryProvider) {
    this.getAllRepositoryProvider = getAllRepositoryProvider;
  }

  @Override
  public GetSeriesUseCase get() {
    // The provider is queried on every call, and a new use case is constructed each time; any
    // sharing of the repository comes from how the provider is bound.
    return newInstance(getAllRepositoryProvider.get());
  }

  public static GetSeriesUseCase_Factory create(
      Provider<GetAllRepository> getAllRepositoryProvider) {
    return new GetSeriesUseCase_Factory(getAllRepositoryProvider);
  }

  public static GetSeriesUseCase newInstance(GetAllRepository getAllRepository) {
    return new GetSeriesUseCase(getAllRepository);
  }
}
