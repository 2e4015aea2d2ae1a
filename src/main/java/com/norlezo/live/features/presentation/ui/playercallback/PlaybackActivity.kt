/*
 * Plays a movie passed in the launching intent with ExoPlayer and wires the controller's rewind,
 * fast-forward and subtitle buttons. onCreate reads the movie and asks the view model for its play
 * URL. It then builds the player and track selector, fills the controller's title, description and
 * poster, and starts observing the view model. Each video the view model publishes becomes a media
 * item, with a WebVTT caption track when a caption URL is present, and the player is prepared with
 * it. Pause and resume toggle playWhenReady, and onDestroy releases the player.
 */
package com.norlezo.live.features.presentation.ui.playercallback

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.MimeTypes
import com.norlezo.live.R
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.VideoModel
import com.norlezo.live.features.presentation.ui.playercallback.fragment.SubtitleFragment
import com.norlezo.live.features.presentation.ui.playercallback.fragment.SubtitleListener
import com.norlezo.live.features.presentation.ui.playercallback.viewmodel.PlayBackViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class PlaybackActivity : Hilt_PlaybackActivity() {
        /**
         * Created in onCreate, then released and set to null in onDestroy, so every use goes
         * through a safe call.
         */
        var mPlayer: ExoPlayer? = null
        var playerView: PlayerView? = null
private var movieDetail: MovieDetailModel? = null
        private val playBackViewModel: PlayBackViewModel by viewModels()
        /**
         * Kept as a field so the subtitle callback can replace its parameters after the player has
         * been built with it.
         */
        var trackSelector: TrackSelector? = null
        /**
         * Passed to SubtitleFragment as its starting state and updated by its callback, so
         * reopening the dialog shows the last choice.
         */
        var isVisibleSubtitle: Boolean = true

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.play_back_activity)

            movieDetail = intent?.getSerializableExtra("Movie") as MovieDetailModel
            // Without a play value no URL is requested, so the URL observer never fires and the
            // player gets no media.
            if (movieDetail?.play != null) {
                playBackViewModel.getUrlPlay(movieDetail!!.play!!)
            }

            playerView = findViewById(R.id.playerView);

            trackSelector = DefaultTrackSelector(this)
            mPlayer = SimpleExoPlayer.Builder(this,
                DefaultRenderersFactory(applicationContext))
                .setMediaSourceFactory(DefaultMediaSourceFactory(this))
                .setTrackSelector(trackSelector!!)
                .build()
            // Set before any media item exists, so playback starts by itself once the observer
            // prepares the first item.
            mPlayer?.playWhenReady = true
            playerView?.player = mPlayer
            playerView?.showController()

            val imvPoster = playerView?.findViewById<ImageView>(R.id.poster_image)
            playerView?.findViewById<TextView?>(R.id.title)?.let { it.text = movieDetail?.title }
            playerView?.findViewById<TextView?>(R.id.description)?.let { it.text = movieDetail?.desc }

            playerView?.findViewById<ImageView>(com.google.android.exoplayer2.ui.R.id.exo_rew)
                ?.setOnClickListener { rewind() }
            playerView?.findViewById<ImageView>(com.google.android.exoplayer2.ui.R.id.exo_ffwd)
                ?.setOnClickListener{ fastForward() }

            playerView?.findViewById<ImageView>(com.google.android.exoplayer2.ui.R.id.exo_subtitle)
                ?.setOnClickListener{
                    val subtitleFragment = SubtitleFragment(object : SubtitleListener{
                        override fun enabledSubtitle(enable: Boolean) {
                            // Renderer index 2 is toggled to show or hide subtitles
                            if (enable){
                                isVisibleSubtitle = true
                                // Each call builds parameters from defaults, so only renderer 2's
                                // disabled state is set and any other parameter set earlier is
                                // replaced.
                                trackSelector?.setParameters(DefaultTrackSelector.ParametersBuilder(this@PlaybackActivity)
                                    .setRendererDisabled(2, false).build())
                            }else{
                                isVisibleSubtitle = false
                                trackSelector?.setParameters(DefaultTrackSelector.ParametersBuilder(this@PlaybackActivity)
                                    .setRendererDisabled(2, true ).build())
                            }
                        }

                    }, isVisibleSubtitle)
                    subtitleFragment.show(this.supportFragmentManager,"subtitle")
                }



            imvPoster?.let { Glide.with(this).load(movieDetail?.poster).into(it) }

            observerLiveData()
        }

        private fun rewind() {
            mPlayer?.let {
                // At 7000 ms, 7000 - 10000 = -3000, which is clamped to 0.
                var newPosition = it.currentPosition - TimeUnit.SECONDS.toMillis(10)
                if (newPosition < 0) {
                    newPosition = 0
                }
                mPlayer?.seekTo(newPosition)
            }

        }

        private fun fastForward() {
            mPlayer?.let {
                // ExoPlayer reports an unknown duration as a negative value, so no seek happens
                // then. At 55000 of 60000 ms, the target 65000 is clamped to 60000.
                if (it.duration > -1) {
                    var newPosition: Long =
                        it.currentPosition + TimeUnit.SECONDS.toMillis(10)
                    if (newPosition > it.duration) {
                        newPosition = it.duration
                    }
                    mPlayer?.seekTo(newPosition)
                }
            }
        }



        private fun observerLiveData() {
            val urlLiveData = playBackViewModel.urlLiveData
            urlLiveData.observe(this, Observer<VideoModel?> {
               // Only a non-empty caption URL forces the flag on. A null or empty one leaves it as
               // it was.
               if (it?.captionUrl != null ){
                 if (it?.captionUrl?.length!! > 0){
                     isVisibleSubtitle = true
                 }
               }
                //Set MediaItem
                val subtitleConfiguration = MediaItem.SubtitleConfiguration.Builder(
                 Uri.parse(it?.captionUrl.orEmpty()))
                 .setMimeType(MimeTypes.TEXT_VTT)
                 .setLanguage("fa")
                 .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                 .setRoleFlags(C.ROLE_FLAG_SUBTITLE)
                 .build()

                // Each emission replaces the current item and prepares it again, so a new URL
                // restarts playback from the default position.
                val currentMediaItem = MediaItem.Builder()
                 .setUri(it?.url)
                 .setMimeType(MimeTypes.VIDEO_MP4)
                 .setSubtitleConfigurations(
                  // A video without a caption plays without subtitles.
                  if (it?.captionUrl.isNullOrEmpty()) listOf() else listOf(subtitleConfiguration)
                  ).build()
                mPlayer?.setMediaItem(currentMediaItem)
                mPlayer?.prepare()

            })
            // View model errors are shown as the player view's own error message.
            playBackViewModel.errorLiveData.observe(this) { playerView?.setCustomErrorMessage(it) }


        }


        override fun onStart() {
            super.onStart()
        }

        override fun onDestroy() {
            super.onDestroy()
            // Setting the field to null afterwards turns any later seek handler call into a no-op.
            mPlayer?.release()
            mPlayer = null
        }



        override fun onPause() {
            super.onPause()
            // Pausing keeps the player and its media, so resuming continues from the same
            // position.
            mPlayer?.playWhenReady = false
            mPlayer?.playbackState
        }

        override fun onResume() {
            super.onResume()
            mPlayer?.playWhenReady = true
            mPlayer?.playbackState
        }

    override fun onBackPressed() {
        // A first back press only hides a visible controller, and a press while it is hidden
        // leaves the activity.
        if (playerView != null && playerView!!.isControllerVisible()) {
            playerView!!.hideController();
        } else {
            super.onBackPressed()
        }
    }

    private fun getVideoLink(): String {
            return ""
        }

        private fun loadLastPosition() {}
        private fun saveLastPosition() {}

    protected fun main(savedInstanceState: Bundle?){}


}
