/*
 * Builds DetailsViewModel instances from four use-case providers. get() asks each stored provider
 * for a value at call time and passes the four results to newInstance, so every call produces a
 * fresh view model from whatever the providers return at that moment. create() is the static way
 * to obtain the factory, and newInstance() serves callers that already hold the use cases.
 */
package com.norlezo.live.features.presentation.ui.details.viewmodel;

import com.norlezo.live.features.domain.usecases.addfavorite.AddFavoriteUseCase;
import com.norlezo.live.features.domain.usecases.getDetailsMovie.GetDetailsMovieUseCase;
import com.norlezo.live.features.domain.usecases.getMovieDetail.GetMovieDetailUseCase;
import com.norlezo.live.features.domain.usecases.likePost.LikePostUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DetailsViewModel_Factory implements Factory<DetailsViewModel> {
  /**
   * The four providers are held rather than resolved, so no use case is obtained until get() runs.
   */
  private final Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider;
  private final Provider<GetMovieDetailUseCase> getMovieDetailProvider;
  private final Provider<LikePostUseCase> likePostUseCaseProvider;
  private final Provider<AddFavoriteUseCase> addFavoriteUseCaseProvider;

  public DetailsViewModel_Factory(
      Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider,
      Provider<GetMovieDetailUseCase> getMovieDetailProvider,
      Provider<LikePostUseCase> likePostUseCaseProvider,
      Provider<AddFavoriteUseCase> addFavoriteUseCaseProvider) {
    this.getDetailsMovieUseCaseProvider = getDetailsMovieUseCaseProvider;
    this.getMovieDetailProvider = getMovieDetailProvider;
    this.likePostUseCaseProvider = likePostUseCaseProvider;
    this.addFavoriteUseCaseProvider = addFavoriteUseCaseProvider;
  }

  @Override
  public DetailsViewModel get() {
    // Argument order must match the DetailsViewModel constructor: details-movie, movie-detail,
    // like-post, then add-favorite; swapping two providers of different types would not compile,
    // but the order still has to follow newInstance.
    return newInstance(getDetailsMovieUseCaseProvider.get(), getMovieDetailProvider.get(), likePostUseCaseProvider.get(), addFavoriteUseCaseProvider.get());
  }

  public static DetailsViewModel_Factory create(
      Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider,
      Provider<GetMovieDetailUseCase> getMovieDetailProvider,
      Provider<LikePostUseCase> likePostUseCaseProvider,
      Provider<AddFavoriteUseCase> addFavoriteUseCaseProvider) {
    return new DetailsViewModel_Factory(getDetailsMovieUseCaseProvider, getMovieDetailProvider, likePostUseCaseProvider, addFavoriteUseCaseProvider);
  }

  /**
   * Bypasses the providers entirely; the caller supplies ready use cases and gets a new view model
   * each call.
   */
  public static DetailsViewModel newInstance(GetDetailsMovieUseCase getDetailsMovieUseCase,
      GetMovieDetailUseCase getMovieDetailUseCase, LikePostUseCase likePostUseCase, AddFavoriteUseCase addFavoriteUseCase) {
    return new DetailsViewModel(getDetailsMovieUseCase, getMovieDetailUseCase, likePostUseCase, addFavoriteUseCase);
  }
}
