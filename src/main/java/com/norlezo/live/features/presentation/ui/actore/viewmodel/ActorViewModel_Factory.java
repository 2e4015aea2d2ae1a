/*
 * Builds ActorViewModel instances from a GetActorDataUseCase. The create method wraps a provider,
 * get draws a use case from it on each call, and newInstance is the constructor path that get and
 * direct callers share.
 */
package com.norlezo.live.features.presentation.ui.actore.viewmodel;

import com.norlezo.live.features.domain.usecases.getActordetail.GetActorDataUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActorViewModel_Factory implements Factory<ActorViewModel> {
  private final Provider<GetActorDataUseCase> getActorDetailUseCaseProvider;

  public ActorViewModel_Factory(Provider<GetActorDataUseCase> getActorDetailUseCaseProvider) {
    this.getActorDetailUseCaseProvider = getActorDetailUseCaseProvider;
  }

  @Override
  public ActorViewModel get() {
    // A new view model is made on every call, with whatever use case the provider returns at that
    // moment.
    return newInstance(getActorDetailUseCaseProvider.get());
  }

  public static ActorViewModel_Factory create(
      Provider<GetActorDataUseCase> getActorDetailUseCaseProvider) {
    return new ActorViewModel_Factory(getActorDetailUseCaseProvider);
  }

  /**
   * Lets callers that already have the use case build the view model without going through a
   * provider.
   */
  public static ActorViewModel newInstance(GetActorDataUseCase getActorDetailUseCase) {
    return new ActorViewModel(getActorDetailUseCase);
  }
}
