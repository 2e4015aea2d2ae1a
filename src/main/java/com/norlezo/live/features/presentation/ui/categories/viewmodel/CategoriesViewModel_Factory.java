/*
 * Builds CategoriesViewModel instances from two use cases, one for categories and one for movie
 * details. Each is held as a separate provider. The get method resolves both providers and passes
 * them to newInstance, whose argument order matches the view model constructor. The create method
 * and the public constructor only store the providers.
 */
package com.norlezo.live.features.presentation.ui.categories.viewmodel;

import com.norlezo.live.features.domain.usecases.getCategories.GetCategoriesUseCase;
import com.norlezo.live.features.domain.usecases.getMovieDetail.GetMovieDetailUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesViewModel_Factory implements Factory<CategoriesViewModel> {
  private final Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider;

  /**
   * Holds the provider for the movie detail use case, the second constructor argument.
   */
  private final Provider<GetMovieDetailUseCase> getMovieDetailProvider;

  public CategoriesViewModel_Factory(Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<GetMovieDetailUseCase> getMovieDetailProvider) {
    this.getCategoriesUseCaseProvider = getCategoriesUseCaseProvider;
    this.getMovieDetailProvider = getMovieDetailProvider;
  }

  @Override
  public CategoriesViewModel get() {
    // Both providers are queried on every call, categories first, and a fresh view model is
    // constructed each time.
    return newInstance(getCategoriesUseCaseProvider.get(), getMovieDetailProvider.get());
  }

  public static CategoriesViewModel_Factory create(
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<GetMovieDetailUseCase> getMovieDetailProvider) {
    return new CategoriesViewModel_Factory(getCategoriesUseCaseProvider, getMovieDetailProvider);
  }

  /**
   * Argument order matters here: the categories use case comes first and the movie detail use case
   * second, as the constructor expects.
   */
  public static CategoriesViewModel newInstance(GetCategoriesUseCase getCategoriesUseCase,
      GetMovieDetailUseCase getMovieDetailUseCase) {
    return new CategoriesViewModel(getCategoriesUseCase, getMovieDetailUseCase);
  }
}
