/*
 * Declares the entry point that fills DocumentariesFragment's injected members.
 */
package com.norlezo.live.features.presentation.ui.home.fragment;

public interface DocumentariesFragment_GeneratedInjector {
  void injectDocumentariesFragment(DocumentariesFragment documentariesFragment);
}
