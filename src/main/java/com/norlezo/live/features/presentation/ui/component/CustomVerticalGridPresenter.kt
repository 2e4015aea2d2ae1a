/*
 * Leanback vertical grid presenter that, after the base class sets up each grid view holder, keeps
 * the grid's side and bottom padding, forces a 200-pixel top padding and lays the grid out right
 * to left.
 */
package com.norlezo.live.features.presentation.ui.component

import android.view.View
import androidx.leanback.widget.VerticalGridPresenter
import androidx.leanback.widget.VerticalGridView

class CustomVerticalGridPresenter(zoom: Int, useFocusDimmer: Boolean) : VerticalGridPresenter(zoom, useFocusDimmer) {
    private var gridView: VerticalGridView? = null

    override fun initializeGridViewHolder(vh: ViewHolder?) {
        super.initializeGridViewHolder(vh)
        // Only the most recently initialized holder's grid is kept.
        gridView = vh?.gridView

        val paddingBottom = gridView?.paddingBottom
        val paddingEnd = gridView?.paddingRight
        val paddingStart = gridView?.paddingLeft
        if (paddingStart != null && paddingEnd != null && paddingBottom != null) {
            gridView?.setPadding(paddingStart, 200, paddingEnd, paddingBottom)
        }
        gridView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
    }
}
