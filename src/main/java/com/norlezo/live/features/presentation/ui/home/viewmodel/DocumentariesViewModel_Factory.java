/*
 * Builds DocumentariesViewModel instances from three use case providers: GetDocumentariesUseCase,
 * GetMovieDetailUseCase and GetDetailsMovieUseCase. create wraps the providers once. Each get call
 * then resolves all three and hands them to newInstance, which calls the constructor directly, so
 * no view model is cached here.
 */
package com.norlezo.live.features.presentation.ui.home.viewmodel;

import com.norlezo.live.features.domain.usecases.getDetailsMovie.GetDetailsMovieUseCase;
import com.norlezo.live.features.domain.usecases.getDocumentaries.GetDocumentariesUseCase;
import com.norlezo.live.features.domain.usecases.getMovieDetail.GetMovieDetailUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentariesViewModel_Factory implements Factory<DocumentariesViewModel> {
  /**
   * Holds the GetDocumentariesUseCase provider, which supplies the first constructor argument of
   * the view model.
   */
  private final Provider<GetDocumentariesUseCase> getMoviesProvider;

  private final Provider<GetMovieDetailUseCase> getMovieDetailProvider;

  private final Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider;

  public DocumentariesViewModel_Factory(Provider<GetDocumentariesUseCase> getMoviesProvider,
      Provider<GetMovieDetailUseCase> getMovieDetailProvider,
      Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider) {
    this.getMoviesProvider = getMoviesProvider;
    this.getMovieDetailProvider = getMovieDetailProvider;
    this.getDetailsMovieUseCaseProvider = getDetailsMovieUseCaseProvider;
  }

  @Override
  public DocumentariesViewModel get() {
    // Arguments are resolved left to right at call time, so whether two view models share a use
    // case depends on how each provider is scoped, not on this factory.
    return newInstance(getMoviesProvider.get(), getMovieDetailProvider.get(), getDetailsMovieUseCaseProvider.get());
  }

  public static DocumentariesViewModel_Factory create(
      Provider<GetDocumentariesUseCase> getMoviesProvider,
      Provider<GetMovieDetailUseCase> getMovieDetailProvider,
      Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider) {
    return new DocumentariesViewModel_Factory(getMoviesProvider, getMovieDetailProvider, getDetailsMovieUseCaseProvider);
  }

  /**
   * Callable without a factory when the use cases are already in hand. Argument order must match
   * the DocumentariesViewModel constructor; the two detail use cases have distinct types, so
   * swapping them fails to compile.
   */
  public static DocumentariesViewModel newInstance(GetDocumentariesUseCase getDocumentariesUseCase,
      GetMovieDetailUseCase getMovieDetailUseCase, GetDetailsMovieUseCase getDetailsMovieUseCase) {
    return new DocumentariesViewModel(getDocumentariesUseCase, getMovieDetailUseCase, getDetailsMovieUseCase);
  }
}
