/*
 * Supplies SearchViewmodel instances to Dagger. The factory keeps a provider of SearchUseCase,
 * which get() reads on each call and passes to newInstance. create wraps a provider in a new
 * factory, and newInstance builds the view model straight from a ready use case.
 */
package com.norlezo.live.features.presentation.ui.search.viewmodel;

import com.norlezo.live.features.domain.usecases.search.SearchUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SearchViewmodel_Factory implements Factory<SearchViewmodel> {
  // Holds the source of search use cases. Whether view models share one depends on how the
  // provider is bound.
  private final Provider<SearchUseCase> searchUseCaseProvider;

  public SearchViewmodel_Factory(Provider<SearchUseCase> searchUseCaseProvider) {
    this.searchUseCaseProvider = searchUseCaseProvider;
  }

  // Each call builds a new SearchViewmodel from the provided SearchUseCase.
  @Override
  public SearchViewmodel get() {
    return newInstance(searchUseCaseProvider.get());
  }

  public static SearchViewmodel_Factory create(Provider<SearchUseCase> searchUseCaseProvider) {
    return new SearchViewmodel_Factory(searchUseCaseProvider);
  }

  // Static path that constructs the view model directly; get() uses it after taking a use case
  // from the provider.
  public static SearchViewmodel newInstance(SearchUseCase searchUseCase) {
    return new SearchViewmodel(searchUseCase);
  }
}
