/*
 * Contract through which a PlaybackActivity instance receives its injected dependencies.
 */
package com.norlezo.live.features.presentation.ui.playercallback;

public interface PlaybackActivity_GeneratedInjector {
  void injectPlaybackActivity(PlaybackActivity playbackActivity);
}
