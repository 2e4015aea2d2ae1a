/*
 * Builds and binds leanback cards for AgentsMovieModel items, each a fixed 250 by 350 pixel view
 * showing a name, a role and a circular photo loaded with Glide. onCreateViewHolder only inflates
 * and sizes the card, and onBindViewHolder fills it in. Binding also installs a focus listener
 * that puts a circular background behind the image and scales the card up, then reverses both when
 * focus leaves. The image and the listener are replaced on each bind, so a recycled view does not
 * keep the previous actor's photo or handler.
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
import com.bumptech.glide.request.RequestOptions
import com.norlezo.live.R
import com.norlezo.live.features.presentation.model.AgentsMovieModel

class ActorPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        val view = inflater.inflate(R.layout.actor_view, parent, false)

        // Fixed card size in pixels
        val desiredWidth = 250
        val desiredHeight = 350

        // Inflating with the parent but without attaching gives the root layout params from that
        // parent, so a null parent would leave nothing to resize here.
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        layoutParams.width = desiredWidth
        layoutParams.height = desiredHeight

        return ViewHolder(view)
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
        // Any item that is not an AgentsMovieModel gives a null model, so the texts and the image
        // URL all become null.
        val model  = item as? AgentsMovieModel
        val titleTextView = viewHolder?.view?.findViewById<TextView>(R.id.title_text)
        titleTextView?.text = model?.name
        val roleTextView = viewHolder?.view?.findViewById<TextView>(R.id.role_text)
        roleTextView?.text = model?.role
        val posterImageView = viewHolder?.view?.findViewById<ImageView>(R.id.poster_image)
        var imageUrl : String ?= model?.img
        val layout =  viewHolder?.view?.findViewById<ConstraintLayout>(R.id.image_layout)

        // Clears the photo left from the view's previous item, so it is not shown while the new
        // one loads.
        posterImageView?.setImageResource(0)

        val requestOptions = RequestOptions().circleCrop()
        // The non-null assertions make binding throw if the holder or the poster ImageView is
        // missing.
        Glide.with(viewHolder?.view?.context!!)
            .load(imageUrl)
            .apply(requestOptions)
            .placeholder(R.drawable.place_holder)
            .into(posterImageView!!)

        // Setting the listener on every bind replaces the one from the view's earlier item, so the
        // captured layout always belongs to this card.
        viewHolder.view?.setOnFocusChangeListener { view, isFocus ->
            if (isFocus) {
                layout?.background = viewHolder.view?.context?.resources?.let {
                    ResourcesCompat.getDrawable(it, R.drawable.background_circle_item, null)
                }
                startAnimation(view)
            } else{
                layout?.background = null
                finishAnimation(view)
            }
        }
    }

    /**
     * Grows the card by 10% in width and 15% in height over 200 ms; finishAnimation starts from
     * these same end values, so the two must be changed together.
     */
    private fun startAnimation(view: View) {
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofFloat(
                View.SCALE_X,
                1f, 1.10f
            ), PropertyValuesHolder.ofFloat(
                View.SCALE_Y,
                1f, 1.15f
            )
        )
        anim.duration = 200
        anim.start()
    }

    /**
     * Always animates from the fixed enlarged scale back to 1, whatever scale the view has at that
     * moment.
     */
    private fun finishAnimation(view: View) {
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            view, PropertyValuesHolder.ofFloat(
                View.SCALE_X,
                1.10f,1f
            ), PropertyValuesHolder.ofFloat(
                View.SCALE_Y,
                1.15f, 1f
            )
        )
        anim.duration = 200
        anim.start()
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
