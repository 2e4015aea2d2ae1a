/*
 * Builds CollectionsViewModel instances from a GetCollectionsUseCase. The create method wraps a
 * provider, get resolves it and delegates to newInstance, and newInstance is the direct
 * constructor path that callers holding a use case can also call.
 */
package com.norlezo.live.features.presentation.ui.collections.viewmodel;

import com.norlezo.live.features.domain.usecases.getCollections.GetCollectionsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionsViewModel_Factory implements Factory<CollectionsViewModel> {
  private final Provider<GetCollectionsUseCase> getCollectionsUseCaseProvider;

  public CollectionsViewModel_Factory(
      Provider<GetCollectionsUseCase> getCollectionsUseCaseProvider) {
    this.getCollectionsUseCaseProvider = getCollectionsUseCaseProvider;
  }

  @Override
  public CollectionsViewModel get() {
    // Resolves the provider on every call and returns a newly constructed view model, never a
    // cached one.
    return newInstance(getCollectionsUseCaseProvider.get());
  }

  public static CollectionsViewModel_Factory create(
      Provider<GetCollectionsUseCase> getCollectionsUseCaseProvider) {
    return new CollectionsViewModel_Factory(getCollectionsUseCaseProvider);
  }

  /**
   * Static constructor path that takes the resolved use case directly.
   */
  public static CollectionsViewModel newInstance(GetCollectionsUseCase getCollectionsUseCase) {
    return new CollectionsViewModel(getCollectionsUseCase);
  }
}
