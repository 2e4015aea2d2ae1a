/*
 * Declares the one method through which a Hilt component injects dependencies into an
 * ActorFragment.
 */
package com.norlezo.live.features.presentation.ui.actore.fragment;

public interface ActorFragment_GeneratedInjector {
  void injectActorFragment(ActorFragment actorFragment);
}
