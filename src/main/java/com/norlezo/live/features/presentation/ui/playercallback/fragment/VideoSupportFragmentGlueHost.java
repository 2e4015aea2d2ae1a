package com.norlezo.live.features.presentation.ui.playercallback.fragment;

import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import androidx.leanback.app.PlaybackSupportFragmentGlueHost;
import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.media.SurfaceHolderGlueHost;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.norlezo.live.R;

/**
 * Glue host for a {@link VideoSupportFragment} that shows the given player in a PlayerView
 * placed behind the fragment's other views.
 */
public class VideoSupportFragmentGlueHost extends PlaybackSupportFragmentGlueHost
        implements SurfaceHolderGlueHost {

    private final VideoSupportFragment mFragment;

    public VideoSupportFragmentGlueHost(VideoSupportFragment fragment, Player player) {
        super(fragment);
        mFragment = fragment;

        // Inflate a PlayerView and add it as the bottom-most child of the root view.
        ViewGroup root = (ViewGroup) mFragment.getView().getRootView();
        PlayerView playerView = (PlayerView)
                LayoutInflater.from(fragment.requireContext()).inflate(R.layout.lb_video_surface, root, false);
        // Index 0 draws the player under every existing child, keeping the playback controls
        // visible on top of the video.
        root.addView(playerView, 0);
        playerView.setPlayer(player);
    }

    @Override
    public void setSurfaceHolderCallback(SurfaceHolder.Callback callback) {
        mFragment.setSurfaceHolderCallback(callback);
    }
}
