/*
 * Produces LikePostUseCase instances for Dagger by fetching a GetAllRepository from the stored
 * provider and handing it to the use case's constructor.
 */
package com.norlezo.live.features.domain.usecases.likePost;

import com.norlezo.live.features.domain.repositories.GetAllRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikePostUseCase_Factory implements Factory<LikePostUseCase> {
  private final Provider<GetAllRepository> repositoryProvider;

  public LikePostUseCase_Factory(Provider<GetAllRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LikePostUseCase get() {
    // Nothing is cached: every get() constructs a new LikePostUseCase around whatever repository
    // the provider returns.
    return newInstance(repositoryProvider.get());
  }

  public static LikePostUseCase_Factory create(Provider<GetAllRepository> repositoryProvider) {
    return new LikePostUseCase_Factory(repositoryProvider);
  }

  public static LikePostUseCase newInstance(GetAllRepository repository) {
    return new LikePostUseCase(repository);
  }
}
