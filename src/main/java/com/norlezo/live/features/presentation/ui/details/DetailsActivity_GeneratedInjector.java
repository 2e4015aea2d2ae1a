/*
 * Declares the one method through which a Hilt component injects dependencies into a
 * DetailsActivity.
 */
package com.norlezo.live.features.presentation.ui.details;

public interface DetailsActivity_GeneratedInjector {
  void injectDetailsActivity(DetailsActivity detailsActivity);
}
