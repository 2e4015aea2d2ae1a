/*
 * Hosts horizontal rows of MovieModel cards and forwards focus and click events to callbacks set
 * by its owner. bindData appends one ListRow per call to a root adapter that exists from
 * construction, so rows can be added before or after onViewCreated attaches it. The two listener
 * classes pass on only MovieModel items to whichever callback is set, and drop the event when none
 * is.
 */
package com.norlezo.live.features.presentation.ui.moreactivity.view

import android.os.Bundle
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.norlezo.live.features.presentation.model.MovieModel

class ListMoreFragment : RowsSupportFragment() {
    /**
     * Created eagerly so bindData can run at any time. Earlier rows are never removed, so repeated
     * calls stack rows.
     */
    private var rootAdapter = ArrayObjectAdapter(ListRowPresenter(2))

    private var itemSelectedListener: ((data: MovieModel) -> Unit)? = null
    private var itemClickedListener: ((data: MovieModel, itemViewHolder: Presenter.ViewHolder?) -> Unit)? =
        null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = rootAdapter
        onItemViewSelectedListener = ItemViewSelectedListener()
        onItemViewClickedListener = ItemViewClickedListener()
    }

    fun bindData(dataList: List<MovieModel>) {
        // Each item becomes one card in a new row. The card presenter is the component
        // ItemPresenter, not the view class of the same name in this package.
        val childAdapter = ArrayObjectAdapter(com.norlezo.live.features.presentation.ui.component.presenter.ItemPresenter())
        dataList.map {
            childAdapter.add(it)
        }

        val listRow = ListRow(childAdapter)
        rootAdapter.add(listRow)
    }

    fun setOnContentClickedListener(listener: (data: MovieModel, itemViewHolder: Presenter.ViewHolder?) -> Unit) {
        itemClickedListener = listener
    }

    fun setOnContentSelectedListener(listener: (data: MovieModel) -> Unit) {
        itemSelectedListener = listener
    }

    inner class ItemViewSelectedListener : OnItemViewSelectedListener {
        override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            (item as? MovieModel)?.let {
                itemSelectedListener?.invoke(it)
            }
        }
    }

    inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            (item as? MovieModel)?.let {
                // The view holder is passed along, possibly null, so the callback can reach the
                // clicked card's view.
                itemClickedListener?.invoke(it, itemViewHolder)
            }
        }
    }
}
