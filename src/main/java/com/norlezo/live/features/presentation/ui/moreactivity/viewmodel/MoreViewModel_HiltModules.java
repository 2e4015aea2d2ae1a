/*
 * Registers MoreViewModel with Hilt's view-model maps in two parts keyed by the MoreViewModel
 * class. BindsModule adds the view model itself, and KeyModule adds a flag entry to the key set.
 */
package com.norlezo.live.features.presentation.ui.moreactivity.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MoreViewModel_HiltModules {
  private MoreViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete MoreViewModel as a ViewModel entry under its class key, with no extra
     * construction code.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(MoreViewModel.class)
    public abstract ViewModel binds(MoreViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(MoreViewModel.class)
    public static boolean provide() {
      // The constant only fills the entry; its class key is what places MoreViewModel in the key
      // set.
      return true;
    }
  }
}
