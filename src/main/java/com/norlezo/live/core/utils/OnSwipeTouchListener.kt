/*
 * Turns touches on a player view into seek, volume and brightness swipe callbacks, plus a
 * double-tap callback. Each event first goes to a GestureDetector built in init with this object
 * as its listener, and only a consumed double tap stops it there. Otherwise ACTION_DOWN resets the
 * per-gesture state and the velocity tracker. ACTION_MOVE waits until the finger is fast enough,
 * anchors at that point, then locks direction and screen side on the next move. Every later move
 * reports its offset from the anchor as a fraction of the player's size.
 */
package com.norlezo.live.core.utils

import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import kotlin.math.abs

/**
 * Responsible for swipe Gesture detection.
 */
class OnSwipeTouchListener(
    activity: Activity,
    private val player: View?,
    private val onSwipe: OnSwipe?
) : View.OnTouchListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    /**
     * Obtained on the first down and cleared on later downs, so one tracker is reused across
     * gestures.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Until this is true, moves only feed the tracker and produce no callbacks.
     */
    private var isFirstPointCalculated = false
    private var initialX = 0f
    private var initialY = 0f
    /**
     * Read once at construction, so later size changes are not seen; it is used to split the left
     * and right halves.
     */
    private val screenWidthPixels: Int = activity.resources.displayMetrics.widthPixels
    private var isFingerOnSeeking = false
    private var isFingerOnVolumeSide = false
    /**
     * Set on each down and cleared once the direction and side lock on the first move after the
     * anchor.
     */
    private var firstTouch = false
    private val gestureDetector: GestureDetector
    override fun onTouch(
        v: View?,
        event: MotionEvent
    ): Boolean {
        // Of the listener methods here only onDoubleTap returns true, so only the event that
        // completes a double tap skips the swipe logic below.
        if (gestureDetector.onTouchEvent(event)) return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                onSwipe?.onDown()
                firstTouch = true
                isFirstPointCalculated = false
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain()
                } else {
                    velocityTracker!!.clear()
                }
                velocityTracker!!.addMovement(event)
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(event)
                // Units of 1000 give pixels per second for the 670 threshold below.
                velocityTracker?.computeCurrentVelocity(1000)
                // The move that sets the anchor returns without a callback. For example, an
                // xVelocity of -800 passes because its absolute value is used.
                if (!isFirstPointCalculated) {
                    // Start tracking only once the finger moves fast enough
                    if (abs(velocityTracker!!.xVelocity) > 670 || abs(velocityTracker!!.yVelocity) > 670) {
                        initialX = event.x
                        initialY = event.y
                        isFirstPointCalculated = true
                    }
                    return true
                }
                // Positive when the finger is left of or above the anchor.
                val distanceX = initialX - event.x
                val distanceY = initialY - event.y
                if (firstTouch) {
                    // Ties go to seeking. For example, distanceX -30 and distanceY 10 lock into
                    // seeking for the rest of the gesture.
                    isFingerOnSeeking = abs(distanceX) >= abs(distanceY)
                    // Compares the anchor's view x with half the screen width. With a width of
                    // 1080, an initialX of 700 is above 540 and picks volume.
                    isFingerOnVolumeSide = initialX > screenWidthPixels * .5f
                    firstTouch = false
                }
                if (isFingerOnSeeking) {
                    // The value is negated so a rightward drag is positive. From x 100 to x 300 on
                    // a width of 1000, distanceX is -200, giving 0.2. The value is cumulative from
                    // the anchor, not a per-event step.
                    val gesturePercentX = -distanceX / player!!.width
                    onSwipe?.onSeekSide(gesturePercentX)
                } else {
                    // An upward drag is positive. With a height of 500, moving up 50 pixels gives
                    // 0.1.
                    val gesturePercentY = distanceY / player!!.height
                    if (isFingerOnVolumeSide) {
                        onSwipe?.onVolumeSide(gesturePercentY)
                    } else {
                        onSwipe?.onBrightnessSlide(gesturePercentY)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // Only the anchor is reset here. The direction and side flags stay until the next
                // down sets firstTouch.
                onSwipe?.onFingerUp()
                isFirstPointCalculated = false
            }
        }
        // Returning true keeps this listener receiving the rest of the gesture.
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        onSwipe?.onDoubleTap()
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {}
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {}
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    /**
     * Callbacks for the gestures. Swipe values are fractions of the player's width or height,
     * measured from the anchor point.
     */
    interface OnSwipe {
        fun onFingerUp()
        fun onSeekSide(microPercent: Float)
        fun onBrightnessSlide(percent: Float)
        fun onVolumeSide(percent: Float)
        fun onDown()
        fun onDoubleTap()
    }

    /**
     * Runs after the property initializers, so activity and this are ready for the detector.
     */
    init {
        gestureDetector = GestureDetector(activity, this)
        gestureDetector.setOnDoubleTapListener(this)
    }
}
