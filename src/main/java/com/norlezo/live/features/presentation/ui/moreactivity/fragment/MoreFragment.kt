/*
 * Shows a list of MovieModel items as a five-column leanback grid and opens DetailsActivity for a
 * clicked item. onCreate installs the grid presenter and the listeners, and the host then calls
 * setData to build an adapter from the list and attach it. setTitle sets the header text. A click
 * puts the item in the intent extra "Movie", and when the card has a poster_image view, that image
 * animates as a shared element into the next screen.
 */
package com.norlezo.live.features.presentation.ui.moreactivity.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.leanback.app.VerticalGridFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.norlezo.live.R
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.ui.component.CustomVerticalGridPresenter
import com.norlezo.live.features.presentation.ui.component.presenter.ItemPresenter
import com.norlezo.live.features.presentation.ui.details.DetailsActivity

class MoreFragment : VerticalGridFragment(){

    private var mAdapter: ArrayObjectAdapter? = null

    companion object {
        /**
         * Number of cards in each grid row; setupFragment hands it to the presenter.
         */
        private const val NUM_COLUMNS = 5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFragment()
        setupEventListeners()
    }

    private fun setupFragment() {
        // Cards get the medium focus zoom factor.
        val gridPresenter = CustomVerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        gridPresenter.numberOfColumns = NUM_COLUMNS
        setGridPresenter(gridPresenter)
    }

    private fun setupEventListeners() {
        setOnItemViewClickedListener(ItemViewClickedListener())
        setOnItemViewSelectedListener(ItemViewSelectedListener())
    }

    // region Methods
    fun setTitle(title: String) {
        // The cast makes Kotlin pick the inherited CharSequence overload. Passing the String
        // directly would call this method again and recurse without end.
        setTitle(title as CharSequence)
    }

    /**
     * Each call builds a fresh adapter and replaces the previous one, so the grid shows only the
     * latest list. A null list leaves an empty grid.
     */
    fun setData(categories: List<MovieModel>?) {
        val cardPresenter = ItemPresenter()

        mAdapter = ArrayObjectAdapter(cardPresenter)
        categories?.map {
            mAdapter!!.add(it)
        }

        adapter = mAdapter
    }

    inner class ItemViewClickedListener : OnItemViewClickedListener {

        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {
            if (item is MovieModel) {
                val intent = Intent(itemViewHolder?.view?.context, DetailsActivity::class.java)
                intent.putExtra("Movie", item)

                // This is null when the card has no poster_image view, and the activity then
                // starts without a shared-element transition. The cast requires the card's context
                // to be an Activity.
                val bundle: Bundle? =
                    itemViewHolder?.view?.findViewById<ImageView>(R.id.poster_image)?.let {
                            ActivityOptionsCompat.makeSceneTransitionAnimation(
                                itemViewHolder?.view?.context as Activity,
                                it,
                                "hero"
                            )
                                .toBundle()
                        }
                startActivity(intent, bundle)
            }
        }
    }

    inner class ItemViewSelectedListener : OnItemViewSelectedListener {
        override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {

        }
    }

}
