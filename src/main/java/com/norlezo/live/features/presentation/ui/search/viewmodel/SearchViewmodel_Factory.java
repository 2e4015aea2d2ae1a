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
  private final Provider<SearchUseCase> searchViewmodelProvider;

  public SearchViewmodel_Factory(Provider<SearchUseCase> searchViewmodelProvider) {
    this.searchViewmodelProvider = searchViewmodelProvider;
  }

  // Despite its name, the field supplies a SearchUseCase, and each call builds a new
  // SearchViewmodel from it.
  @Override
  public SearchViewmodel get() {
    return newInstance(searchViewmodelProvider.get());
  }

  public static SearchViewmodel_Factory create(Provider<SearchUseCase> searchViewmodelProvider) {
    return new SearchViewmodel_Factory(searchViewmodelProvider);
  }

  // Builds from a use case the caller already holds, without the provider.
  public static SearchViewmodel newInstance(SearchUseCase searchUseCase) {
    return new SearchViewmodel(searchUseCase);
  }
}
