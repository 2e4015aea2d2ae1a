/*
 * Shows movies in leanback list rows and passes movie clicks to one callback. Each bindData call
 * appends a new row to a single root adapter. onViewCreated attaches that adapter to the fragment
 * and installs the click listener. Clicks are dropped until setOnContentClickedListener has been
 * called.
 */
package com.norlezo.live.features.presentation.ui.actore.view

import android.os.Bundle
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.ui.component.presenter.ItemPresenter

/**
 * A Fragment for row content
 */
class ActorRowsSupportFragment : RowsSupportFragment() {
    /**
     * The adapter is created with the fragment, so rows bound before onViewCreated still show once
     * it is attached.
     */
    private var rootAdapter: ArrayObjectAdapter = ArrayObjectAdapter(ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM,true))
    private var itemClickedListener: ((movie: MovieModel, itemViewHolder: Presenter.ViewHolder) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = rootAdapter
        onItemViewClickedListener = ItemViewClickedListener()
    }

    /**
     * Rows are never cleared or replaced. Binding the same list twice shows two identical rows,
     * and an empty list still adds an empty row.
     */
    fun bindData(dataList: List<MovieModel>) {
        val movieAdapter = ArrayObjectAdapter(ItemPresenter())
        dataList.forEach {
            movieAdapter.add(it)
        }
        val movieRow = ListRow(movieAdapter)
        rootAdapter.add(movieRow)
    }

    inner class ItemViewClickedListener : OnItemViewClickedListener {

        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            // Clicks on items that are not MovieModel are ignored.
            if (item is MovieModel)
                itemClickedListener?.invoke(item, itemViewHolder)
        }
    }

    /**
     * Only one callback is held, so a later call replaces the earlier one.
     */
    fun setOnContentClickedListener(listener: (movie: MovieModel, itemViewHolder: Presenter.ViewHolder) -> Unit) {
        this.itemClickedListener = listener
    }
}
