/*
 * Makes ActorViewModel visible to Hilt's view model lookup. Two modules share the ActorViewModel
 * class key: one binds the instance into the ViewModel map, and the other marks the key as present
 * in the key set.
 */
package com.norlezo.live.features.presentation.ui.actore.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ActorViewModel_HiltModules {
  private ActorViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The injected ActorViewModel is bound as a map value under its class key; the method needs no
     * body.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ActorViewModel.class)
    public abstract ViewModel binds(ActorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ActorViewModel.class)
    public static boolean provide() {
      // A constant true, because the key set only records which keys exist.
      return true;
    }
  }
}
