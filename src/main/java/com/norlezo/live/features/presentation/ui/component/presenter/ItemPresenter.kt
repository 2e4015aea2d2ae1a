/*
 * Builds and binds leanback cards for MovieModel items, sizing each card as a share of the screen
 * and showing a title with either a rounded poster loaded by Glide or a fixed icon for the "see
 * more" entry. onCreateViewHolder gives every card 12% of the screen width and 35% of its height.
 * onBindViewHolder then resizes each card per model, because views are recycled between ordinary
 * and collection slider items. Focus changes swap a highlight background onto the image layout and
 * scale the card up or back down. Each bind path sets the width, the poster size and the poster
 * background, so nothing from the view's previous item survives.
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
import com.norlezo.live.core.utils.Constants
import com.norlezo.live.features.presentation.model.MovieModel

class ItemPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        val view = inflater.inflate(R.layout.item_view, parent, false)

        // Card size as a share of the screen
        val desiredWidth = getWidthInPercent(parent!!.context, 12)
        val desiredHeight = getHeightInPercent(parent.context, 35)

        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        layoutParams.width = desiredWidth
        layoutParams.height = desiredHeight

        return ViewHolder(view)
    }

    /**
     * Integer division truncates the result, so 12% of 1366 is 163 and not 163.92.
     */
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
        // Any other item type gives a null model; it then falls into the non-slider, non-"see
        // more" path and loads a null URL.
        val model  = item as? MovieModel
        val titleTextView = viewHolder?.view?.findViewById<TextView>(R.id.title_text)
        titleTextView?.text = model?.title
        val posterImageView = viewHolder?.view?.findViewById<ImageView>(R.id.poster_image)
        var imageUrl : String ?= model?.img
        val layout =  viewHolder?.view?.findViewById<ConstraintLayout>(R.id.image_layout)
        // Collection slider cards get 25% of screen width, overriding the size set in
        // onCreateViewHolder; other cards get its 12% back, as the view may be recycled.
        if (model?.isCollectionSlider == true){
            // Changes the existing params object in place, so the new size applies at the next
            // layout pass.
            val layoutParams = viewHolder?.view?.layoutParams
            layoutParams?.width = getWidthInPercent(viewHolder?.view!!.context, 25)
            layoutParams?.height = getHeightInPercent(viewHolder?.view!!.context , 35)
            // Removing every BASE_URL occurrence and then prefixing it once means a relative path
            // and an already absolute one end up the same. For example, "img/a.jpg" and
            // BASE_URL+"img/a.jpg" both become BASE_URL+"img/a.jpg". A null URL stays null.
            imageUrl = imageUrl?.replace(Constants.BASE_URL,"")
            imageUrl = imageUrl?.let { Constants.BASE_URL + it }
        } else {
            // Only the width is reset here, because both branches use the same 35% height.
            viewHolder?.view?.layoutParams?.width = getWidthInPercent(viewHolder!!.view.context, 12)
        }

        posterImageView?.setImageResource(0)
        // The "see more" entry shows a fixed icon instead of a poster
        if (model?.title.equals("مشاهده بیشتر")){
            // A poster still loading for the view's earlier card would cover the icon.
            posterImageView?.let { Glide.with(it.context).clear(it) }
            posterImageView?.background = null
            posterImageView?.background = viewHolder?.view?.context?.resources?.let {
                ResourcesCompat.getDrawable(it, R.drawable.ic_more_display, null)
            }
            // Fixed 100 by 100 pixel icon, independent of screen size, unlike the card itself.
            posterImageView?.layoutParams?.width = 100
            posterImageView?.layoutParams?.height = 100

        }else{
            // A view recycled from the "see more" entry gets the layout's size back, without the icon.
            posterImageView?.background = null
            posterImageView?.layoutParams?.width = 0
            posterImageView?.layoutParams?.height = 0
            // RoundedCorners takes a radius in pixels, so the corner rounding does not scale with
            // density.
            Glide.with(viewHolder?.view?.context!!).load(imageUrl)
                .transform(RoundedCorners(23))
                .placeholder(R.drawable.place_holder)
                .into(posterImageView!!)
        }


        // Setting the listener on every bind replaces the previous item's listener, so the
        // captured layout matches the current card.
        viewHolder?.view?.setOnFocusChangeListener { view, isFocus ->
            if (isFocus) {
                layout?.background = viewHolder.view?.context?.resources?.let {
                    ResourcesCompat.getDrawable(it, R.drawable.background_item, null)
                }
                startAnimation(view)
            } else{
                layout?.background = null
                finishAnimation(view)
            }
        }
    }

    /**
     * Grows the card by only 2% in width but 15% in height over 200 ms; finishAnimation reverses
     * from these exact values.
     */
    private fun startAnimation(view: View) {
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofFloat(
                View.SCALE_X,
                1f, 1.02f
            ), PropertyValuesHolder.ofFloat(
                View.SCALE_Y,
                1f, 1.15f
            )
        )
        anim.duration = 200
        anim.start()
    }

    /**
     * Always starts from the fixed enlarged scale, so changing startAnimation's targets without
     * changing these would make the card jump when focus leaves.
     */
    private fun finishAnimation(view: View) {
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofFloat(
                View.SCALE_X,
                1.02f,1f
            ), PropertyValuesHolder.ofFloat(
                View.SCALE_Y,
                1.15f, 1f
            )
        )
        anim.duration = 200
        anim.start()
    }

    /**
     * Nothing is released on unbind; the next bind replaces the image, the sizes and the focus
     * listener instead.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
