/*
 * Presents each movie as a fixed-size card in a Leanback row. onCreateViewHolder inflates the
 * card, and onBindViewHolder fills in the title and either a Glide-loaded poster or, for the
 * special title, a fixed icon. Binding also installs a focus listener that highlights the card's
 * image area and runs a scale animation when focus is gained or lost.
 */
package com.norlezo.live.features.presentation.ui.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.leanback.widget.Presenter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.norlezo.live.R
import com.norlezo.live.features.presentation.model.MovieModel

class HorizontalItemPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val context = parent?.context
        val inflater = LayoutInflater.from(context)
        // Inflating against the parent without attaching returns layout params of the parent's
        // type, which are then resized.
        val itemView = inflater.inflate(R.layout.item_view, parent, false)
        val layoutParams = itemView.getLayoutParams()
        // These sizes are pixels, not dp, so every card is 310 by 280 pixels whatever the screen
        // density.
        layoutParams.width = 310
        layoutParams.height = 280
        return ViewHolder(itemView)
    }

    private fun getWidthInPercent(context: Context, percent: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        return (screenWidth * percent) / 100
    }

    private fun getHeightInPercent(context: Context, percent: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        return (screenHeight * percent) / 100
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // Any item that is not a MovieModel binds as null, which leaves the title empty and the
        // poster loading nothing.
        val movie = if (item is MovieModel) item else null
        val titleTextView = viewHolder?.view?.findViewById<TextView>(R.id.title_text)
        titleTextView?.text = movie?.title
        val imageView = viewHolder?.view?.findViewById<ImageView>(R.id.poster_image)
        val image = movie?.img
        val imageLayout = viewHolder?.view?.findViewById<ConstraintLayout>(R.id.image_layout)

        // Clears whatever image the recycled view showed for its previous item before the new one
        // is applied.
        imageView?.setImageResource(0)
        // The "show more" entry gets a fixed icon instead of a poster
        if (movie?.title == "مشاهده بیشتر") {
            // A poster still loading for the view's earlier card would cover the icon.
            imageView?.let { Glide.with(it.context).clear(it) }
            imageView?.background = null
            imageView?.background = viewHolder?.view?.context?.resources?.let {
                ResourcesCompat.getDrawable(it, R.drawable.ic_more_display, null)
            }
            imageView?.layoutParams?.width = 100
            imageView?.layoutParams?.height = 100
        }else{
            // A view recycled from the "show more" entry gets the layout's size back, without the icon.
            imageView?.background = null
            imageView?.layoutParams?.width = 0
            imageView?.layoutParams?.height = 0
            // Glide shows the placeholder until the poster arrives and rounds the corners by 23
            // pixels. Loading into a view also replaces any earlier request on that same view.
            Glide.with(viewHolder?.view?.context!!)
                .load(image)
                .transform(RoundedCorners(23))
                .placeholder(R.drawable.place_holder)
                .into(imageView!!)
        }

        // Each bind replaces the previous listener, so the lambda always refers to this bind's
        // image layout.
        viewHolder?.view?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                imageLayout?.setBackground(
                view.context?.resources?.let {
                    ResourcesCompat.getDrawable(it, R.drawable.background_item, null)
                })
                startAnimation(view)
            } else {
                imageLayout?.background = null
                finishAnimation(view)
            }
        }
    }

    /**
     * Nothing is released here, so the focus listener stays on the view until the next bind
     * replaces it.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        // Called when the view is unbound from the data model
    }

    private fun startAnimation(view: View) {
        // The height grows far more than the width. A 310 by 280 card reaches about 316 by 336
        // pixels.
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.02f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.2f)

        val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY)
        animator.duration = 200 // Animation duration in milliseconds
        animator.start()
    }
    private fun finishAnimation(view: View) {
        // The animation always starts from the fully grown scale. If focus leaves mid-grow, the
        // view first snaps to that scale and then shrinks back to 1.
        val scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.02f, 1.0f)
        val scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f, 1.0f)

        val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY)
        animator.duration = 200 // Animation duration in milliseconds
        animator.start()
    }
}
