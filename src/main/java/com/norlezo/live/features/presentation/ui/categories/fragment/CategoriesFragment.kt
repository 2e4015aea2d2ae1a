/*
 * A leanback vertical grid shows categories five to a row. onCreate installs a zoom-highlighting
 * grid presenter and the click and selection listeners before any data arrives. The activity then
 * pushes lists through setData, which rebuilds the adapter each time. Clicking a MovieModel that
 * has a detail URL opens the more-items screen for that URL from the item's activity.
 */
package com.norlezo.live.features.presentation.ui.categories.fragment

import android.app.Activity
import android.os.Bundle
import androidx.leanback.app.VerticalGridFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.norlezo.live.core.utils.startMoreActivity
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.ui.component.CustomVerticalGridPresenter
import com.norlezo.live.features.presentation.ui.view.HorizontalItemPresenter

class CategoriesFragment : VerticalGridFragment() {

    private var mAdapter: ArrayObjectAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "دسته بندی ها"
        setupFragment()
        setupEventListeners()
    }

    private fun setupFragment() {
        val gridPresenter = CustomVerticalGridPresenter(
            FocusHighlight.ZOOM_FACTOR_MEDIUM,
            false
        )
        // The grid presenter is set here in onCreate, so it is already in place when setData later
        // supplies an adapter.
        gridPresenter.numberOfColumns = NUM_COLUMNS
        setGridPresenter(gridPresenter)
    }

    private fun setupEventListeners() {
        onItemViewClickedListener = ItemViewClickedListener()
        setOnItemViewSelectedListener(ItemViewSelectedListener())
    }

    inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            // Items that are not MovieModel, or that have a null detailUrl, are ignored. For the
            // rest, the view's context is cast to Activity to launch the screen.
            if (item is MovieModel) {
                val categoryUrl = item.detailUrl
                if (categoryUrl != null) {
                    (itemViewHolder?.view?.context as Activity).startMoreActivity(categoryUrl)
                }
            }
        }
    }

    /**
     * Selection is registered but has no effect.
     */
    inner class ItemViewSelectedListener : OnItemViewSelectedListener {
        override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
        }
    }

    companion object {
        private const val NUM_COLUMNS = 5
    }

    /**
     * Each call builds a fresh adapter, so the grid shows only the latest list. A null list gives
     * an empty grid rather than keeping the old items.
     */
    fun setData(categories: List<MovieModel>?) {
        mAdapter = ArrayObjectAdapter(HorizontalItemPresenter())
        // map is used only to add each item in order; the list it returns is discarded.
        categories?.let { categories ->
            categories.map { mAdapter!!.add(it) }
        }
        adapter = mAdapter
    }


}
