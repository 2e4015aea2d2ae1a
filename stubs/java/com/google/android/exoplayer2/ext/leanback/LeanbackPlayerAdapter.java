/*
 * Stand-in for ExoPlayer's leanback extension (com.google.android.exoplayer:extension-leanback, which
 * no registry here serves): a leanback PlayerAdapter that drives an ExoPlayer Player. Only what the
 * app calls.
 */
package com.google.android.exoplayer2.ext.leanback;

import androidx.leanback.media.PlayerAdapter;
import com.google.android.exoplayer2.Player;

/**
 * Unlike ExoPlayer's adapter, this stub never reports play state or progress to the callback.
 */
public final class LeanbackPlayerAdapter extends PlayerAdapter {
    private final Player player;

    public LeanbackPlayerAdapter(Player player) {
        this.player = player;
    }

    @Override
    public void play() {
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(long positionInMs) {
        player.seekTo(positionInMs);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }
}
