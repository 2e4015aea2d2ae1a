/*
 * Shows movies in a leanback vertical grid and reacts when one is clicked. onCreate sets the
 * title, the grid presenter and the listeners once. After that, each setData call fills the grid
 * by replacing the whole adapter with a new one built from the given list. A click on a movie with
 * a detail URL hands that URL to startMoreActivity.
 */
package com.norlezo.live.features.presentation.ui.collections.fragment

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

class CollectionsFragment : VerticalGridFragment() {


    companion object {
        /**
         * Column count given to the grid presenter in setupFragment, so five movies sit on each
         * row of the grid.
         */
        private const val NUM_COLUMNS = 5
    }


    private var mAdapter: ArrayObjectAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "مجموعه فیلم ها"
        setupFragment()
        setupEventListeners()
    }

    private fun setupFragment() {
        // Medium zoom enlarges the focused card.
        val gridPresenter = CustomVerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM,false)
        gridPresenter.setNumberOfColumns(NUM_COLUMNS)
        setGridPresenter(gridPresenter)
    }

    private fun setupEventListeners() {
        setOnItemViewClickedListener(ItemViewClickedListener())
        setOnItemViewSelectedListener(ItemViewSelectedListener())
    }

    fun setData(categories: List<MovieModel>?){
        // Each call builds a fresh adapter, so the grid shows only the latest list. A null list
        // leaves an empty grid rather than keeping the previous items. The `!!` below cannot fail
        // because the adapter was assigned just above.
        mAdapter = ArrayObjectAdapter(HorizontalItemPresenter())
        categories?.forEach { categoryModel ->
            mAdapter!!.add(categoryModel)
        }
        // Assigning the adapter property is what hands the items to the grid for display.
        adapter = mAdapter
    }


    inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
            // A non-MovieModel item, a null detailUrl or a view without a context ends the click
            // without any navigation.
            val model = item as? MovieModel
            val url = model?.detailUrl ?: return
            val context = itemViewHolder?.view?.context ?: return
            // The item's detail URL is the only value passed to startMoreActivity, called on the
            // clicked view's context.
            context.startMoreActivity(url)
        }
    }

    inner class ItemViewSelectedListener : OnItemViewSelectedListener {
        override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {

        }
    }
}
