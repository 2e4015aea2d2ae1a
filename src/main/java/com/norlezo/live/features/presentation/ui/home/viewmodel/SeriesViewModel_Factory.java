/*
 * Builds SeriesViewModel instances from providers of GetSeriesUseCase, GetMovieDetailUseCase and
 * GetDetailsMovieUseCase. create keeps the three providers. Each get resolves them in that order
 * and passes the results to newInstance, which constructs a new SeriesViewModel on every call.
 */
package com.norlezo.live.features.presentation.ui.home.viewmodel;

import com.norlezo.live.features.domain.usecases.getDetailsMovie.GetDetailsMovieUseCase;
import com.norlezo.live.features.domain.usecases.getMovieDetail.GetMovieDetailUseCase;
import com.norlezo.live.features.domain.usecases.getSeries.GetSeriesUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeriesViewModel_Factory implements Factory<SeriesViewModel> {
  /**
   * Holds the GetSeriesUseCase provider, which supplies the first constructor argument of
   * SeriesViewModel.
   */
  private final Provider<GetSeriesUseCase> getMoviesProvider;

  private final Provider<GetMovieDetailUseCase> getMovieDetailProvider;

  private final Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider;

  public SeriesViewModel_Factory(Provider<GetSeriesUseCase> getMoviesProvider,
      Provider<GetMovieDetailUseCase> getMovieDetailProvider,
      Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider) {
    this.getMoviesProvider = getMoviesProvider;
    this.getMovieDetailProvider = getMovieDetailProvider;
    this.getDetailsMovieUseCaseProvider = getDetailsMovieUseCaseProvider;
  }

  @Override
  public SeriesViewModel get() {
    // Use cases are resolved per call, so their sharing between view models depends only on how
    // each provider is scoped.
    return newInstance(getMoviesProvider.get(), getMovieDetailProvider.get(), getDetailsMovieUseCaseProvider.get());
  }

  public static SeriesViewModel_Factory create(Provider<GetSeriesUseCase> getMoviesProvider,
      Provider<GetMovieDetailUseCase> getMovieDetailProvider,
      Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider) {
    return new SeriesViewModel_Factory(getMoviesProvider, getMovieDetailProvider, getDetailsMovieUseCaseProvider);
  }

  /**
   * Static path for building the view model from already-resolved use cases; the parameter order
   * has to match the SeriesViewModel constructor.
   */
  public static SeriesViewModel newInstance(GetSeriesUseCase getMoviesUseCase,
      GetMovieDetailUseCase getMovieDetailUseCase, GetDetailsMovieUseCase getDetailsMovieUseCase) {
    return new SeriesViewModel(getMoviesUseCase, getMovieDetailUseCase, getDetailsMovieUseCase);
  }
}
