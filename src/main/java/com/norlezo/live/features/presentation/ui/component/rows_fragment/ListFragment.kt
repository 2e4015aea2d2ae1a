/*
 * Shows movie sections as leanback rows, with one horizontal row per section, and passes the
 * selection or click of a movie card to callbacks the host registers. rootAdapter exists from
 * construction and is attached in onViewCreated, so bindData can add rows either before or after
 * the view is created. Both callbacks are optional, and items that are not MovieModel are ignored.
 */
package com.norlezo.live.features.presentation.ui.component.rows_fragment

import android.os.Bundle
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.ui.component.presenter.ItemPresenter
import com.norlezo.live.features.presentation.ui.home.model.HomeModel

class ListFragment : RowsSupportFragment() {
    /**
     * The first argument is the focus zoom factor and the second turns on focus dimming of the
     * rows.
     */
    private var rootAdapter: ArrayObjectAdapter = ArrayObjectAdapter(ListRowPresenter(2, true))

    // Click Listener
    private var itemClickedListener: ((MovieModel, Presenter.ViewHolder) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = rootAdapter
        onItemViewSelectedListener = ItemViewSelectedListener()
        onItemViewClickedListener = ItemViewClickedListener()
    }

    private var itemSelectedListener: ((MovieModel) -> Unit)? = null

    /**
     * Rows are only appended, never cleared, so calling this twice shows every section twice. A
     * section with null movies still gets an empty row with a header.
     */
    fun bindData(dataList: HomeModel) {
        for (section in dataList.movieSections) {
            val rowAdapter = ArrayObjectAdapter(ItemPresenter())
            section.movies?.forEach {
                rowAdapter.add(it)
            }
            val headerItem = HeaderItem(section.title)
            val listRow = ListRow(headerItem,rowAdapter)
            rootAdapter.add(listRow)
        }
    }

    fun setOnContentClickedListener(listener: (MovieModel, Presenter.ViewHolder) -> Unit) {
        itemClickedListener = listener
    }

    fun setOnContentSelectedListener(listener: (MovieModel) -> Unit) {
        itemSelectedListener = listener
    }

    /**
     * Runs as focus moves between cards; item can be null, which the type check filters out.
     */
    inner class ItemViewSelectedListener: OnItemViewSelectedListener {
        override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            if(item is MovieModel) {
                itemSelectedListener?.invoke(item)
            }
        }

    }

    /**
     * Passes the clicked card's view holder along with the movie so the host can use the card's
     * view.
     */
    inner class ItemViewClickedListener: OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            if (item is MovieModel) {
                itemClickedListener?.invoke(item, itemViewHolder)
            }
        }


    }

}
