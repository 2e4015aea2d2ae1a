/*
 * Wraps a connection warning and a progress bar and switches between them by changing which child
 * views are shown. onFinishInflate looks up the retry button, connection layer, progress bar and
 * title, then starts with the warning hidden and the progress bar shown. showWarningMessage shows
 * the warning with its text, and stopProgress hides the progress bar. Pressing retry hides the
 * warning and calls the listener's tryAgain.
 */
package com.norlezo.live.features.presentation.ui.component.warning

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlezo.live.R

class WarningLayout : ConstraintLayout {

    /**
     * Only this two-argument constructor is declared, so the view can be built by XML layout
     * inflation but not from a Context alone.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    private var mListener: WarningListener? = null
    private var retryButton: Button? = null
    private var connectionLayer: ConstraintLayout? = null
    private var progressBar: ProgressBar? = null
    private var warningTitle: TextView? = null


    /**
     * The children can only be found once inflation has finished, so they are looked up here
     * rather than in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        retryButton = findViewById(R.id.retry_button)
        connectionLayer = findViewById(R.id.connection_layer)
        progressBar = findViewById(R.id.progress_bar)
        warningTitle = findViewById(R.id.warning_title)

        // If no listener has been set yet, a click only hides the warning and shows progress.
        retryButton?.setOnClickListener {
            disableWarningMessage()
            mListener?.tryAgain()
        }

        disableWarningMessage()
    }

     fun stopProgress() {
        progressBar?.visibility = View.GONE
    }

     fun startProgress() {
        progressBar?.visibility = View.VISIBLE
        disableWarningMessage()
    }

     fun showWarningMessage(warning:String?) {
        connectionLayer?.visibility = View.VISIBLE
        // Focus moves to the retry button so it can be pressed right away.
        retryButton?.requestFocus()
        warningTitle?.text = warning
    }

     /**
      * This also makes the progress bar visible, so startProgress and the retry click both leave
      * progress showing until stopProgress is called.
      */
     fun disableWarningMessage() {
        connectionLayer?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
    }

     fun setListener(listener: WarningListener) {
        this.mListener = listener
    }
}
