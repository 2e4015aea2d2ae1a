/*
 * Supplies PlayBackViewModel instances to Dagger. The factory keeps a provider of
 * GetMediaPlayerUseCase, and get() takes a use case from it on each call and passes it to
 * newInstance. create wraps a provider in a new factory, and newInstance builds the view model
 * straight from a ready use case, which is useful when one is already at hand.
 */
package com.norlezo.live.features.presentation.ui.playercallback.viewmodel;

import com.norlezo.live.features.domain.usecases.getMediaPlayer.GetMediaPlayerUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PlayBackViewModel_Factory implements Factory<PlayBackViewModel> {
  // Holds the source of media-player use cases. Whether view models share one depends on how the
  // provider is bound.
  private final Provider<GetMediaPlayerUseCase> getMediaUseCaseProvider;

  public PlayBackViewModel_Factory(Provider<GetMediaPlayerUseCase> getMediaUseCaseProvider) {
    this.getMediaUseCaseProvider = getMediaUseCaseProvider;
  }

  @Override
  public PlayBackViewModel get() {
    // Asks the provider on each call, so each call returns a new PlayBackViewModel rather than a
    // cached one.
    return newInstance(getMediaUseCaseProvider.get());
  }

  public static PlayBackViewModel_Factory create(
      Provider<GetMediaPlayerUseCase> getMediaUseCaseProvider) {
    return new PlayBackViewModel_Factory(getMediaUseCaseProvider);
  }

  public static PlayBackViewModel newInstance(GetMediaPlayerUseCase getMediaUseCase) {
    return new PlayBackViewModel(getMediaUseCase);
  }
}
