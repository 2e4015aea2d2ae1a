/*
 * Builds the season tabs, each showing a season title whose background depends on whether the
 * bound SeasonModel is selected and whether the tab has focus. When bound, a selected season gets
 * its background and asks for focus. After that, the focus listener switches between three
 * backgrounds: unselected while focused, background_season for a selected tab that has lost focus,
 * and none for an unselected tab that has lost focus.
 */
package com.norlezo.live.features.presentation.ui.component.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.leanback.widget.Presenter
import com.norlezo.live.R
import com.norlezo.live.features.presentation.model.SeasonModel

class SeasonPresenter: Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val cardView = LayoutInflater.from(parent?.context)
            .inflate(R.layout.season_view, parent, false)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val season = item as? SeasonModel

        val titleTV = viewHolder?.view?.findViewById<TextView>(R.id.title_text)
        titleTV?.text = season?.title

        // Reset first, because a recycled view may still carry the background of a previously
        // selected season.
        titleTV?.background = null

        // Comparing with true treats a null season or a non-SeasonModel item as not selected.
        if (season?.isSelected == true) {
            titleTV?.background = viewHolder?.view?.resources?.let {
                ResourcesCompat.getDrawable(
                    it,
                    R.drawable.background_age_rate,
                    null
                )
            }
            // Focus is requested before this bind's listener is attached below, so that listener
            // does not react to this focus gain.
            viewHolder?.view?.requestFocus()
        }

        viewHolder?.view?.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                // A focused selected tab is left alone and keeps whatever background it already
                // has.
                if(season?.isSelected != true) {
                    titleTV?.background = viewHolder.view?.resources?.let {
                        ResourcesCompat.getDrawable(
                            it,
                            R.drawable.background_season_unselected,
                            null
                        )
                    }
                }
            } else {
                if(season?.isSelected == true) {
                    titleTV?.background = viewHolder.view?.resources?.let {
                        ResourcesCompat.getDrawable(
                            it,
                            R.drawable.background_season,
                            null
                        )
                    }
                } else {
                    titleTV?.background = null
                }
            }
        }

    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }
}
