/*
 * Animates a view's layout width from its width at construction to a target width, resetting the
 * layout width and requesting layout on each frame.
 */
package com.norlezo.live.features.presentation.ui.component

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class ResizeWidthAnimation(private val mView: View, private val mWidth: Float) : Animation() {
    private val mStartWidth: Int = mView.width

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Linear and truncated: start 100, target 300, time 0.5 gives 200.
        mView.layoutParams.width = mStartWidth + ((mWidth - mStartWidth) * interpolatedTime).toInt()
        mView.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
