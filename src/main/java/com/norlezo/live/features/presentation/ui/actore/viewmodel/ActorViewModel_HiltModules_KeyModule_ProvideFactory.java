package com.norlezo.live.features.presentation.ui.actore.viewmodel;

import dagger.internal.Factory;

/**
 * This factory holds no state, so every create() returns one shared instance.
 */
public final class ActorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ActorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ActorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE lazily and thread-safely on the first create().
   */
  private static final class InstanceHolder {
    private static final ActorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
