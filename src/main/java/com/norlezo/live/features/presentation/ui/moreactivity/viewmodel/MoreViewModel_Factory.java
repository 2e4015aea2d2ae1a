/*
 * Supplies MoreViewModel instances to Dagger. The factory keeps a provider of GetMoreDataUseCase,
 * and get() takes a use case from it on each call and passes it to newInstance. create wraps a
 * provider in a new factory, and newInstance builds the view model straight from a ready use case.
 */
package com.norlezo.live.features.presentation.ui.moreactivity.viewmodel;

import com.norlezo.live.features.domain.usecases.more.GetMoreDataUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MoreViewModel_Factory implements Factory<MoreViewModel> {
  // Holds the source of use cases. Whether view models share one GetMoreDataUseCase depends on how
  // the provider is bound.
  private final Provider<GetMoreDataUseCase> moreDataUseCaseProvider;

  public MoreViewModel_Factory(Provider<GetMoreDataUseCase> moreDataUseCaseProvider) {
    this.moreDataUseCaseProvider = moreDataUseCaseProvider;
  }

  @Override
  public MoreViewModel get() {
    // Asks the provider on each call, so each call returns a new MoreViewModel rather than a
    // cached one.
    return newInstance(moreDataUseCaseProvider.get());
  }

  public static MoreViewModel_Factory create(
      Provider<GetMoreDataUseCase> moreDataUseCaseProvider) {
    return new MoreViewModel_Factory(moreDataUseCaseProvider);
  }

  public static MoreViewModel newInstance(GetMoreDataUseCase moreDataUseCase) {
    return new MoreViewModel(moreDataUseCase);
  }
}
