package com.norlezo.live.features.presentation.ui.search.viewmodel;

import dagger.internal.Factory;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class SearchViewmodel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Always returns the same shared instance; the holder class delays creating it until first use.
  public static SearchViewmodel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Delegates to the key module, so this value stays true.
  public static boolean provide() {
    return SearchViewmodel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SearchViewmodel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchViewmodel_HiltModules_KeyModule_ProvideFactory();
  }
}
