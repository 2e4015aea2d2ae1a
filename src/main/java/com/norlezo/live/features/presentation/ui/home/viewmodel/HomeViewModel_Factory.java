/*
 * Builds HomeViewModel instances from four use case providers. create stores the providers once.
 * Each get call resolves GetAllUseCase, GetDetailsMovieUseCase, GetMovieDetailUseCase and
 * GetMoreDataUseCase in that order and passes them to newInstance, which calls the HomeViewModel
 * constructor. No instance is cached, so every get yields a new view model.
 */
package com.norlezo.live.features.presentation.ui.home.viewmodel;

import com.norlezo.live.features.domain.usecases.getDetailsMovie.GetDetailsMovieUseCase;
import com.norlezo.live.features.domain.usecases.getMovieDetail.GetMovieDetailUseCase;
import com.norlezo.live.features.domain.usecases.getall.GetAllUseCase;
import com.norlezo.live.features.domain.usecases.more.GetMoreDataUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<GetAllUseCase> getAllUseCaseProvider;

  /**
   * GetDetailsMovieUseCase and GetMovieDetailUseCase are separate types with near-identical names;
   * the field names track which one fills the second and which the third constructor slot.
   */
  private final Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider;

  private final Provider<GetMovieDetailUseCase> getMovieDetailProvider;

  private final Provider<GetMoreDataUseCase> moreDataUseCaseProvider;

  public HomeViewModel_Factory(Provider<GetAllUseCase> getAllUseCaseProvider,
      Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider,
      Provider<GetMovieDetailUseCase> getMovieDetailProvider,
      Provider<GetMoreDataUseCase> moreDataUseCaseProvider) {
    this.getAllUseCaseProvider = getAllUseCaseProvider;
    this.getDetailsMovieUseCaseProvider = getDetailsMovieUseCaseProvider;
    this.getMovieDetailProvider = getMovieDetailProvider;
    this.moreDataUseCaseProvider = moreDataUseCaseProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each provider is asked for its use case on every call, so the scoping of those bindings
    // decides whether use cases are shared between view models.
    return newInstance(getAllUseCaseProvider.get(), getDetailsMovieUseCaseProvider.get(), getMovieDetailProvider.get(), moreDataUseCaseProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<GetAllUseCase> getAllUseCaseProvider,
      Provider<GetDetailsMovieUseCase> getDetailsMovieUseCaseProvider,
      Provider<GetMovieDetailUseCase> getMovieDetailProvider,
      Provider<GetMoreDataUseCase> moreDataUseCaseProvider) {
    return new HomeViewModel_Factory(getAllUseCaseProvider, getDetailsMovieUseCaseProvider, getMovieDetailProvider, moreDataUseCaseProvider);
  }

  /**
   * Static entry for building the view model with use cases already resolved; parameter order
   * mirrors the constructor.
   */
  public static HomeViewModel newInstance(GetAllUseCase getAllUseCase,
      GetDetailsMovieUseCase getDetailsMovieUseCase, GetMovieDetailUseCase getMovieDetailUseCase,
      GetMoreDataUseCase moreDataUseCase) {
    return new HomeViewModel(getAllUseCase, getDetailsMovieUseCase, getMovieDetailUseCase, moreDataUseCase);
  }
}
