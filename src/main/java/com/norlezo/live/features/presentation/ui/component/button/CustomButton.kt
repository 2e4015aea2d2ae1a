/*
 * Compound button that swaps its text label for a progress spinner while work is under way. Child
 * views are looked up after inflation, so showInProcess, hideInProcess and setText do nothing
 * before onFinishInflate runs. A click reaches the listener only while the label is visible, and
 * that click clears the background until hideInProcess restores the button drawable.
 */
package com.norlezo.live.features.presentation.ui.component.button

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.norlezo.live.R

class CustomButton(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {
    private var button: TextView? = null
    private var progressBar: ProgressBar? = null

    private var mListener: ButtonListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        progressBar = findViewById(R.id.progress_bar)
        button = findViewById(R.id.button)

        setOnClickListener {
            // Clicks in the in-process state, when the label is GONE, are ignored.
            if (button?.visibility == View.VISIBLE) {
                mListener?.onClick()
                background = null
            }
        }

        setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Text turns black while focused and back to white when focus leaves.
                button?.setTextColor(Color.BLACK)
            } else {
                button?.setTextColor(Color.WHITE)
            }
        }
    }

    fun showInProcess() {
        progressBar?.visibility = View.VISIBLE
        button?.visibility = View.GONE
    }

    fun hideInProcess() {
        // INVISIBLE rather than GONE keeps the spinner's space in the layout.
        progressBar?.visibility = View.INVISIBLE
        button?.visibility = View.VISIBLE

        background = ResourcesCompat.getDrawable(context.resources, R.drawable.background_button, null)
    }

    fun setText(text: String) {
        button?.text = text
    }

    fun setListener(listener: ButtonListener) {
        mListener = listener
    }
}
