/*
 * Registers CategoriesViewModel for Hilt's view model lookup under the CategoriesViewModel class
 * key. BindsModule places the instance in the ViewModel map, and KeyModule adds the same key to
 * the key set.
 */
package com.norlezo.live.features.presentation.ui.categories.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CategoriesViewModel_HiltModules {
  private CategoriesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding without a body; the injected CategoriesViewModel becomes the map value for its class
     * key.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(CategoriesViewModel.class)
    public abstract ViewModel binds(CategoriesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CategoriesViewModel.class)
    public static boolean provide() {
      // Always true; the entry exists only so the key appears in the key set.
      return true;
    }
  }
}
