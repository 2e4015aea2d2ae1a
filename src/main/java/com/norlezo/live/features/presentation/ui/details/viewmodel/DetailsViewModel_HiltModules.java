/*
 * Registers DetailsViewModel with Hilt's view model lookup in two parts: BindsModule puts it into
 * a ViewModel map under its class key, and KeyModule adds that same class key, with a true value,
 * to the key set.
 */
package com.norlezo.live.features.presentation.ui.details.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings("unchecked")
public final class DetailsViewModel_HiltModules {
  /**
   * Private constructor; only the nested modules are meant to be used.
   */
  private DetailsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(DetailsViewModel.class)
    public abstract ViewModel binds(DetailsViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(DetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
