/*
 * Builds the cards for a leanback row of season episodes, each sized to a fixed share of the
 * screen and showing three texts and a rounded poster. onCreateViewHolder inflates and sizes the
 * card once per holder, and onBindViewHolder fills in the fields of whatever holder it is given,
 * looking each view up by id. On each bind a focus listener is attached. When the card gains
 * focus, the image area gets a highlight background and the card scales up. When it loses focus,
 * the background is removed and the card scales back.
 */
package com.norlezo.live.features.presentation.ui.component.presenter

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
import com.norlezo.live.features.presentation.ui.details.model.SeasonMovieModel

class ItemSeasonPresenter: Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val cardView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_season_view, parent, false)

        cardView.layoutParams.apply {
            // Width is a quarter of the display width and height half the display height, so a
            // 1920x1080 screen gives a 480x540 card; the screen size is read each time a holder is
            // created.
            width = getWidthInPercent(parent!!.context, 25)
            height = getHeightInPercent(parent.context, 50)
        }

        return ViewHolder(cardView)
    }

    private fun getWidthInPercent(context: Context, percent: Int): Int {
        val displayWidth = context.resources.displayMetrics.widthPixels
        // Multiplying before dividing keeps the integer result meaningful: 1920*25=48000,
        // /100=480, whereas 25/100 would truncate to 0 first.
        return (displayWidth * percent) / 100
    }

    private fun getHeightInPercent(context: Context, percent: Int): Int {
        val displayHeight = context.resources.displayMetrics.heightPixels
        return (displayHeight * percent) / 100
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // The safe cast gives null for any other item type, and every text field below is then set
        // to null, which empties it.
        val movie = item as? SeasonMovieModel

        val titleTV = viewHolder?.view?.findViewById<TextView>(R.id.title_text)
        titleTV?.text = movie?.title

        val enTitleTV = viewHolder?.view?.findViewById<TextView>(R.id.en_title_text)
        enTitleTV?.text = movie?.enTitle

        val descTV = viewHolder?.view?.findViewById<TextView>(R.id.desc_text)
        descTV?.text = movie?.description

        val imageView = viewHolder?.view?.findViewById<ImageView>(R.id.poster_image)
        val url = movie?.image

        val imageLayout = viewHolder?.view?.findViewById<ConstraintLayout>(R.id.image_layout)

        // Clearing the image first keeps a recycled card from briefly showing the previous item's
        // poster; the placeholder shows until Glide finishes loading the url.
        imageView?.setImageResource(0)
        Glide.with(viewHolder?.view?.context!!)
            .load(url)
            .transform(RoundedCorners(23))
            .placeholder(R.drawable.place_holder)
            .into(imageView!!)

        // Setting the listener on each bind replaces the one from any earlier bind, so a recycled
        // card highlights the image layout found in this bind.
        viewHolder?.view?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                imageLayout?.background = viewHolder.view?.context?.resources?.let {
                    ResourcesCompat.getDrawable(
                        it,
                        R.drawable.background_item,
                        null
                    )
                }
                startAnimation(viewHolder.view)
            } else {
                imageLayout?.background = null
                finishAnimation(viewHolder.view)
            }
        }

    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }

    /**
     * The X scale ends at 1.02 and the Y scale at 1.1 over 200 ms, so the card grows mostly in
     * height; finishAnimation runs the same values in reverse.
     */
    private fun startAnimation(view: View) {
        val scaleXUp = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.02f)
        val scaleYUp = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.1f)

        val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXUp, scaleYUp)
        animator.duration = 200
        animator.start()
    }

    private fun finishAnimation(view: View) {
        val scaleXUp = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.02f, 1.0f)
        val scaleYUp = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f, 1.0f)

        val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXUp, scaleYUp)
        animator.duration = 200
        animator.start()
    }

}
