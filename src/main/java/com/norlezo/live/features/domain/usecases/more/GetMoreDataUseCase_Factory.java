/*
 * Supplies GetMoreDataUseCase objects to Dagger: the constructor stores a GetAllRepository
 * provider, and get() resolves it and delegates to newInstance.
 */
package com.norlezo.live.features.domain.usecases.more;

import com.norlezo.live.features.domain.repositories.GetAllRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetMoreDataUseCase_Factory implements Factory<GetMoreDataUseCase> {
  private final Provider<GetAllRepository> getAllRepositoryProvider;

  public GetMoreDataUseCase_Factory(Provider<GetAllRepository> getAllRepositoryProvider) {
    this.getAllRepositoryProvider = getAllRepositoryProvider;
  }

  @Override
  public GetMoreDataUseCase get() {
    // Resolving the provider here, not in the constructor, means the repository is obtained only
    // when a use case is actually requested, and anew for each request.
    return newInstance(getAllRepositoryProvider.get());
  }

  public static GetMoreDataUseCase_Factory create(
      Provider<GetAllRepository> getAllRepositoryProvider) {
    return new GetMoreDataUseCase_Factory(getAllRepositoryProvider);
  }

  public static GetMoreDataUseCase newInstance(GetAllRepository getAllRepository) {
    return new GetMoreDataUseCase(getAllRepository);
  }
}
