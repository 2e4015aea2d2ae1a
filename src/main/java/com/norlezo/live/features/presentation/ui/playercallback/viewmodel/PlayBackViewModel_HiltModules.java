/*
 * Registers PlayBackViewModel with Hilt's view-model maps in two parts keyed by the
 * PlayBackViewModel class. BindsModule adds the view model itself, and KeyModule adds a flag entry
 * to the key set.
 */
package com.norlezo.live.features.presentation.ui.playercallback.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayBackViewModel_HiltModules {
  private PlayBackViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete PlayBackViewModel as a ViewModel entry under its class key, with no extra
     * construction code.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(PlayBackViewModel.class)
    public abstract ViewModel binds(PlayBackViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(PlayBackViewModel.class)
    public static boolean provide() {
      // The constant only fills the entry; its class key is what places PlayBackViewModel in the
      // key set.
      return true;
    }
  }
}
