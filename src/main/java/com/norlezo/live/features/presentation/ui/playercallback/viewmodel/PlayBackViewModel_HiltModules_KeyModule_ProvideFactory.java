package com.norlezo.live.features.presentation.ui.playercallback.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class PlayBackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Always returns the same shared instance; the holder class delays creating it until the first
  // call.
  public static PlayBackViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Delegates to the key module, so this value stays true.
  public static boolean provide() {
    return PlayBackViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PlayBackViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayBackViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
