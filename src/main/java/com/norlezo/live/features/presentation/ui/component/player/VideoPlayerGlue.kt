/*
 * Leanback transport-control glue for an ExoPlayer-backed player. It adds rewind and fast-forward
 * to the primary controls and a closed-caption action to the secondary ones. Clicks on these three
 * are handled here: the seek actions jump ten seconds within the media bounds, and the caption
 * action is forwarded to the listener. Every other action goes to the base glue. Next and previous
 * skips are also forwarded to the listener.
 */
package com.norlezo.live.features.presentation.ui.component.player

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PlaybackControlsRow
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter
import com.norlezo.live.R
import java.util.concurrent.TimeUnit

class VideoPlayerGlue(
    context: Context,
    playerAdapter: LeanbackPlayerAdapter,
    actionListener: OnActionClickedListener?
) :
    PlaybackTransportControlGlue<LeanbackPlayerAdapter>(context, playerAdapter) {

    /**
     * Step size in milliseconds for both rewind and fast-forward.
     */
    private val TEN_SECONDS = TimeUnit.SECONDS.toMillis(10)

    private var mActionListener: OnActionClickedListener? = actionListener

    /**
     * The 10 is the number of speed levels the action can cycle through, but these actions only
     * ever trigger a fixed ten-second seek here.
     */
    private val mFastForwardAction = PlaybackControlsRow.FastForwardAction(context, 10)
    private val mRewindAction = PlaybackControlsRow.RewindAction(context, 10)

    /**
     * The second argument is the highlight colour for the action's icon.
     */
    private val mCaptionAction = PlaybackControlsRow.ClosedCaptioningAction(
        context,
        ResourcesCompat.getColor(context.resources, R.color.search_opaque, null)
    )

    init {
        mFastForwardAction.icon = context.getDrawable(R.drawable.ic_forward)
        mRewindAction.icon = context.getDrawable(R.drawable.ic_rewind)
    }

    override fun onCreatePrimaryActions(adapter: ArrayObjectAdapter?) {
        super.onCreatePrimaryActions(adapter)
        // Appended after whatever primary actions the base class adds.
        adapter?.add(mRewindAction)
        adapter?.add(mFastForwardAction)
    }

    override fun onCreateSecondaryActions(adapter: ArrayObjectAdapter?) {
        super.onCreateSecondaryActions(adapter)
        adapter?.add(mCaptionAction)
    }

    override fun onActionClicked(action: Action?) {
        // Only the three actions created here are intercepted. Anything else keeps the base
        // behaviour.
        if (shouldDispatchAction(action)) {
            dispatchAction(action)
            return
        }
        super.onActionClicked(action)
    }

    private fun shouldDispatchAction(action: Action?): Boolean {
        return action == mRewindAction ||
                action == mFastForwardAction ||
                action == mCaptionAction
    }

    private fun dispatchAction(action: Action?) {
        when (action) {
            mRewindAction -> {
                rewind()
                return
            }

            mFastForwardAction -> {
                fastForward()
                return
            }
            mCaptionAction -> {
                mActionListener?.onCaptionShow()
                return
            }

            is PlaybackControlsRow.MultiAction -> {
                action.nextIndex()
                notifyActionChanged(action, controlsRow.secondaryActionsAdapter as ArrayObjectAdapter)
            }
        }
    }

    /**
     * Redraws only the adapter slot holding the action. An action that is not in the adapter is
     * ignored.
     */
    private fun notifyActionChanged(action: PlaybackControlsRow.MultiAction, adapter: ArrayObjectAdapter?) {
        if (adapter != null) {
            val index = adapter.indexOf(action)
            if (index >= 0) {
                adapter.notifyArrayItemRangeChanged(index, 1)
            }
        }
    }

    private fun rewind() {
        // Clamped at zero: at 4 s, rewinding gives -6 s, so the seek goes to 0.
        val newPosition = currentPosition - TEN_SECONDS
        playerAdapter.seekTo(if (newPosition < 0) 0 else newPosition)
    }

    private fun fastForward() {
        // Runs only when the duration is non-negative. Near the end it clamps, so at 55 s of 60 s
        // it seeks to 60 s rather than 65 s.
        if (duration > -1) {
            val newPosition = currentPosition + TEN_SECONDS
            playerAdapter.seekTo(if (newPosition > duration) duration else newPosition)
        }
    }

    /**
     * Skip buttons call back to the listener. With no listener they do nothing.
     */
    override fun next() {
        mActionListener?.onNext()
    }

    override fun previous() {
        mActionListener?.onPrevious()
    }

    /**
     * Receives the skip and caption requests that the glue does not handle itself.
     */
    interface OnActionClickedListener {
        fun onPrevious()
        fun onNext()
        fun onCaptionShow()
    }
}
