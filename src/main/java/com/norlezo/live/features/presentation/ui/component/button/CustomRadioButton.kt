/*
 * Compound view with an icon and a title that acts as a single radio option. isSelected(Boolean)
 * sets the view's own selected state and swaps the icon background between the selected and
 * unselected radio drawables. It leaves every other option untouched.
 */
package com.norlezo.live.features.presentation.ui.component.button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.norlezo.live.R

class CustomRadioButton(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {
    private var iconView: View? = null
    private var titleTextView: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Before these lookups run, isSelected updates only the selected flag and setTitle does
        // nothing.
        iconView = findViewById(R.id.icon)
        titleTextView = findViewById(R.id.title)
    }

    fun isSelected(selected: Boolean) {
        this.isSelected = selected
        if (selected) {
            iconView?.background = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_radio_selected, null)
        } else {
            iconView?.background = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_radio, null)
        }
    }

    fun setTitle(title: String) {
        titleTextView?.text = title
    }
}
