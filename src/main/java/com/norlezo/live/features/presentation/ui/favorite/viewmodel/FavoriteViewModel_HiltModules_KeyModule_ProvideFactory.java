package com.norlezo.live.features.presentation.ui.favorite.viewmodel;

import dagger.internal.Factory;

public final class FavoriteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the same instance; the holder class creates it on first use without any
   * locking.
   */
  public static FavoriteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Always true, passed on from KeyModule.provide.
   */
  public static boolean provide() {
    return FavoriteViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final FavoriteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoriteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
