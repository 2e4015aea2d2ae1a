/*
 * Lays out movie sections as CustomListRows. The first section goes in one row of any length.
 * Every later section is split into rows of six, and only the first row of each section has a
 * header. bindData collects the rows in mVideoListRowArray and then calls setRows, which builds a
 * new adapter from the collected list and attaches it. Movie selection and clicks are passed to
 * optional host callbacks, and items that are not MovieModel are ignored.
 */
package com.norlezo.live.features.presentation.ui.component.rows_fragment

import android.os.Bundle
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.model.MovieSectionModel
import com.norlezo.live.features.presentation.ui.component.custom_row.CustomListRow
import com.norlezo.live.features.presentation.ui.component.custom_row.CustomListRowPresenter
import com.norlezo.live.features.presentation.ui.component.presenter.ItemPresenter
import com.norlezo.live.features.presentation.ui.home.model.HomeModel

class SeriesListFragment : RowsSupportFragment() {

    private var itemClickedListener: ((MovieModel, Presenter.ViewHolder) -> Unit)? = null
    private var itemSelectedListener: ((MovieModel) -> Unit)? = null
    /**
     * Never cleared here, so each bindData call adds to the rows from earlier calls, and setRows
     * shows all of them.
     */
    private var mVideoListRowArray = ArrayList<CustomListRow>()
    private var mGridItemListRow: CustomListRow? = null
    private var mRowsAdapter: ArrayObjectAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onItemViewSelectedListener = ItemViewSelectedListener()
        onItemViewClickedListener = ItemViewClickedListener()
    }

    private fun setRows() {
        // A fresh adapter is built on each call, so the fragment always shows the whole
        // accumulated row list.
        mRowsAdapter = ArrayObjectAdapter(CustomListRowPresenter())
        for (listRow in mVideoListRowArray) {
            mRowsAdapter!!.add(listRow)
        }
        if (mGridItemListRow != null) {
            mRowsAdapter!!.add(mGridItemListRow!!)
        }
        adapter = mRowsAdapter
    }

    fun bindData(dataList: HomeModel?) {
        // A null HomeModel or section list adds no rows, but setRows still runs and attaches an
        // adapter holding only the previously collected rows.
        dataList?.movieSections?.forEachIndexed { index, section ->
            when (index) {
                0 -> setFirstRow(section)
                else -> otherRow(section)
            }
        }
        setRows()
    }

    /**
     * Unlike setFirstRow, a section with no movies produces no row and no header at all.
     */
    private fun otherRow(section: MovieSectionModel) {
        var rowAdapter = ArrayObjectAdapter(ItemPresenter())
        var i = 0
        var j = 0
        section.movies?.forEach {
            rowAdapter.add(it)
            // i is the index within the current chunk, so the chunk closes right after its sixth
            // movie is added. For 14 movies this gives rows of 6, 6 and 2; only the first row (j
            // == 0) has a header, and j counts the chunks already closed.
            when(i){
                5 -> {
                    val listRow = CustomListRow(if (j == 0) HeaderItem(section.title) else null, rowAdapter)
                    mVideoListRowArray.add(listRow)
                    i = 0
                    rowAdapter = ArrayObjectAdapter(ItemPresenter())
                    j ++
                }
                else -> { i++ }
            }
        }
        // The remaining movies, if any, go into a final row, headed when it is the section's first.
        if (rowAdapter.size() > 0) {
            val listRow = CustomListRow(if (j == 0) HeaderItem(section.title) else null, rowAdapter)
            mVideoListRowArray.add(listRow)
        }
    }

    /**
     * The first section is never split, so all of its movies share one row with a header, even
     * when there are none.
     */
    private fun setFirstRow(section: MovieSectionModel) {
        val rowAdapter = ArrayObjectAdapter(ItemPresenter())
        section.movies?.forEach {
            rowAdapter.add(it)
        }
        val headerItem = HeaderItem(section.title)
        val listRow = CustomListRow(headerItem, rowAdapter)
        mVideoListRowArray.add(listRow)
    }

    fun setOnContentClickedListener(listener: (MovieModel, Presenter.ViewHolder) -> Unit) {
        itemClickedListener = listener
    }

    fun setOnContentSelectedListener(listener: (MovieModel) -> Unit) {
        itemSelectedListener = listener
    }

    /**
     * Fires as focus moves; only MovieModel items reach the host callback, and nothing happens if
     * no callback is set.
     */
    private inner class ItemViewSelectedListener: OnItemViewSelectedListener {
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
     * Passes the clicked card's view holder along with the movie to the host callback, if one is
     * registered.
     */
    private inner class ItemViewClickedListener: OnItemViewClickedListener {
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
