/*
 * Builds MovieViewModel instances from providers of GetMoviesUseCase, GetMovieDetailUseCase and
 * GetDetailsMovieUseCase. create keeps the providers. Each get resolves them in that order and
 * passes them to newInstance, which constructs a fresh view model every time.
 */
package com.norlezo.live.features.presentation.ui.home.viewmodel;

import com.norlezo.live.features.domain.usecases.getDetailsMovie.GetDetailsMovieUseCase;
import com.norlezo.live.features.domain.usecases.getMovieDetail.GetMovieDetailUseCase;
import com.norlezo.live.features.domain.usecases.getMovies.GetMoviesUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MovieViewModel_Factory implements Factory<MovieViewModel> {
  /**
   * Feeds the first constructor argument of MovieViewModel.
   */
  private final Provider<GetMoviesUseCase> getMoviesProvider;

  private final Provider<GetMovieDetailUseCase> getMovieDetailProvider;

  private final Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider;

  public MovieViewModel_Factory(Provider<GetMoviesUseCase> getMoviesProvider,
      Provider<GetMovieDetailUseCase> getMovieDetailProvider,
      Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider) {
    this.getMoviesProvider = getMoviesProvider;
    this.getMovieDetailProvider = getMovieDetailProvider;
    this.getDetailsMovieUseCaseProvider = getDetailsMovieUseCaseProvider;
  }

  @Override
  public MovieViewModel get() {
    // Providers are queried on every call rather than once in the constructor, so the factory
    // itself holds no use case instances.
    return newInstance(getMoviesProvider.get(), getMovieDetailProvider.get(), getDetailsMovieUseCaseProvider.get());
  }

  public static MovieViewModel_Factory create(Provider<GetMoviesUseCase> getMoviesProvider,
      Provider<GetMovieDetailUseCase> getMovieDetailProvider,
      Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider) {
    return new MovieViewModel_Factory(getMoviesProvider, getMovieDetailProvider, getDetailsMovieUseCaseProvider);
  }

  /**
   * Lets callers with resolved use cases skip the providers; the argument order must stay aligned
   * with the MovieViewModel constructor.
   */
  public static MovieViewModel newInstance(GetMoviesUseCase getMoviesUseCase,
      GetMovieDetailUseCase getMovieDetailUseCase, GetDetailsMovieUseCase getDetailsMovieUseCase) {
    return new MovieViewModel(getMoviesUseCase, getMovieDetailUseCase, getDetailsMovieUseCase);
  }
}
