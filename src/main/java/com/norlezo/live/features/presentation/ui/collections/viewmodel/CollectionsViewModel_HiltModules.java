/*
 * Registers CollectionsViewModel with Hilt's view model lookup through two modules keyed by the
 * CollectionsViewModel class. One binds the instance into the ViewModel map, and the other records
 * the key in the key set.
 */
package com.norlezo.live.features.presentation.ui.collections.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CollectionsViewModel_HiltModules {
  private CollectionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: the injected CollectionsViewModel is used as the ViewModel map value under
     * its class key.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(CollectionsViewModel.class)
    public abstract ViewModel binds(CollectionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CollectionsViewModel.class)
    public static boolean provide() {
      // Returns a constant true, because only the key's presence in the key set is used.
      return true;
    }
  }
}
