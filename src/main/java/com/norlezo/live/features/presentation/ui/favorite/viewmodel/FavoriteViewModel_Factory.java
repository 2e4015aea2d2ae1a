/*
 * Builds FavoriteViewModel instances for the dependency graph from a single provider of
 * GetFavoritesDataUseCase. The graph calls create once to wrap the provider, then calls get
 * whenever a view model is needed; get resolves the use case at that moment and passes it to
 * newInstance, which constructs a new view model on every call.
 */
package com.norlezo.live.features.presentation.ui.favorite.viewmodel;

import com.norlezo.live.features.domain.usecases.getFavorites.GetFavoritesDataUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoriteViewModel_Factory implements Factory<FavoriteViewModel> {
  private final Provider<GetFavoritesDataUseCase> getFavoritesUseCaseProvider;

  public FavoriteViewModel_Factory(Provider<GetFavoritesDataUseCase> getFavoritesUseCaseProvider) {
    this.getFavoritesUseCaseProvider = getFavoritesUseCaseProvider;
  }

  @Override
  public FavoriteViewModel get() {
    return newInstance(getFavoritesUseCaseProvider.get());
  }

  public static FavoriteViewModel_Factory create(
      Provider<GetFavoritesDataUseCase> getFavoritesUseCaseProvider) {
    return new FavoriteViewModel_Factory(getFavoritesUseCaseProvider);
  }

  public static FavoriteViewModel newInstance(GetFavoritesDataUseCase getFavoritesUseCase) {
    return new FavoriteViewModel(getFavoritesUseCase);
  }
}
