/*
 * A card view for one MovieModel that shows its title and a Glide-loaded poster, and grows or
 * shrinks when told it is selected or unselected. The child views are looked up once in
 * onFinishInflate, so the layout must be inflated from XML before setData or the selection methods
 * have any effect.
 */
package com.norlezo.live.features.presentation.ui.moreactivity.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.norlezo.live.R
import com.norlezo.live.features.presentation.model.MovieModel

class ItemPresenter @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?
) : ConstraintLayout(context, attr) {

    private var titleTextView: TextView? = null
    private var posterImage: ImageView? = null
    private var imageLayout: ConstraintLayout? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Until this runs, the fields are null and every later call skips its work through the
        // safe calls.
        titleTextView = findViewById(R.id.title_text)
        posterImage = findViewById(R.id.poster_image)
        imageLayout = findViewById(R.id.image_layout)
    }

    fun setData(model: MovieModel) {
        titleTextView?.text = model.title
        updateImage(model.img)
    }

    private fun updateImage(url: String?) {
        posterImage?.let {
            // Corners are rounded with a 23-pixel radius, and the placeholder drawable shows while
            // the image loads.
            Glide.with(context)
                .load(url)
                .transform(RoundedCorners(23))
                .placeholder(R.drawable.place_holder)
                .into(it)
        }
    }

    fun selectedItem() {
        imageLayout?.background =
            context?.resources?.let { ResourcesCompat.getDrawable(it, R.drawable.background_item, null) }
        startAnimation()
    }

    fun unSelected() {
        imageLayout?.background = null
        finishAnimation()
    }

    /**
     * Over 200 ms the card scales from 1.0 to 1.05 wide and 1.2 tall, and finishAnimation runs the
     * same values back. Both animations start from fixed values, so calling unSelected
     * mid-animation first jumps to 1.05 by 1.2.
     */
    private fun startAnimation() {
        ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat(SCALE_X, 1.0f, 1.05f),
            PropertyValuesHolder.ofFloat(SCALE_Y, 1.0f, 1.2f)
        ).apply {
            duration = 200
            start()
        }
    }

    private fun finishAnimation() {
        ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat(SCALE_X, 1.05f, 1.0f),
            PropertyValuesHolder.ofFloat(SCALE_Y, 1.2f, 1.0f)
        ).apply {
            duration = 200
            start()
        }
    }

}
