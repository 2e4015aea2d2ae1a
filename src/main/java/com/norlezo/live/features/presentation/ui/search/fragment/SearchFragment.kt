/*
 * Supplies results to a leanback search screen. Typed or spoken queries go to SearchViewmodel, and
 * each list it publishes replaces the single row in mRowsAdapter, which the screen reads through
 * getResultsAdapter. Without RECORD_AUDIO, voice input launches a recognizer intent from this
 * fragment, and its result returns through onActivityResult. Clicking a movie card opens
 * DetailsActivity, with a poster transition when the card has a poster. mQuery keeps the last
 * query sent, and mResultsFound records whether the latest list held movies.
 */
package com.norlezo.live.features.presentation.ui.search.fragment

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.viewModels
import androidx.leanback.R
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.SpeechRecognitionCallback
import com.norlezo.live.core.utils.Utils
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.ui.component.custom_row.CustomListRow
import com.norlezo.live.features.presentation.ui.component.presenter.ItemPresenter
import androidx.leanback.app.SearchSupportFragment
import com.norlezo.live.features.presentation.ui.details.DetailsActivity
import com.norlezo.live.features.presentation.ui.search.viewmodel.SearchViewmodel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SearchFragment() : Hilt_SearchFragment(),
    SearchSupportFragment.SearchResultProvider {


    /**
     * Created in onCreate, and hasResults dereferences it with !!, so hasResults must only run
     * after onCreate.
     */
    private var mRowsAdapter: ArrayObjectAdapter? = null
    private val viewModel by viewModels<SearchViewmodel>()
    private var mQuery: String? = null
    private var mResultsFound = false
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        setSearchResultProvider(this)
        setOnItemViewClickedListener(ItemViewClickedListener())
        if (!Utils.hasPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            // SpeechRecognitionCallback is not required if you have added
            // android.Manifest.permission.RECORD_AUDIO to the manifest
            // and have granted this permission during
            // installation or runtime. Otherwise, use of a speech
            // recognizer intent (ACTION_RECOGNIZE_SPEECH) is required.
            setSpeechRecognitionCallback(speechRecognitionCallback)
        }
        // The fragment is the lifecycle owner, so the observer gets lists only while the fragment
        // is at least started.
        observerLiveData()
    }

    /**
     * Launches speech recognition directly rather than using
     * [.startRecognition] which uses
     * the recognizer delegate.
     */
    private val speechRecognitionCallback = SpeechRecognitionCallback {
        try {
            // recognizerIntent comes from SearchSupportFragment; if no activity can handle it, the
            // exception is caught and nothing else happens.
            startActivityForResult(recognizerIntent, REQUEST_SPEECH)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Whether the results adapter holds rows and a search has found movies.
     */
    fun hasResults(): Boolean {
        // Example: a search with no matches leaves one row holding an empty list, so size() is 1
        // but mResultsFound is false, and this returns false.
        return mRowsAdapter!!.size() > 0 && mResultsFound
    }

    override fun onPause() {
        // Clears every pending callback and message on mHandler so none runs while the fragment is
        // paused.
        mHandler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    private fun observerLiveData() {
        viewModel.searchResultLiveData.observe(this) { list ->
            val headerTitle =
                if (list.isNotEmpty()) {
                    // mResultsFound follows the latest list: true when it holds movies.
                    mResultsFound = list.isNotEmpty()
                    "نتیجه جستجو برای $mQuery"
                } else {
                    mResultsFound = false
                    "برای کلید واژه $mQuery هیچ فیلمی وجود نداره "
                }
            // Clearing first keeps exactly one row, so each published list, empty or not, replaces
            // the previous row.
            mRowsAdapter?.clear()
            // Add a card row
            val listRowAdapter = ArrayObjectAdapter(ItemPresenter())
            list.forEach {
                listRowAdapter.add(it)
            }
            // Both header texts include mQuery, the last non-empty query sent to the view model.
            val header = HeaderItem(headerTitle)
            val row = CustomListRow(header, listRowAdapter)
            mRowsAdapter?.add(row)
        }
    }

    fun focusOnSearch() {
        view?.findViewById<View>(R.id.lb_search_bar)?.requestFocus()
    }

    override fun onQueryTextChange(newQuery: String?): Boolean {
        // Every text change starts a search; returning true marks the query as handled.
        loadQuery(newQuery)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        loadQuery(query)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SPEECH) {
            when (resultCode) {
                // On RESULT_OK the recognized speech in data becomes the query, with
                // FINISH_ON_RECOGNIZER_CANCELED, which is true, passed as the second argument.
                Activity.RESULT_OK ->
                    setSearchQuery(data, FINISH_ON_RECOGNIZER_CANCELED)

                else -> if (!hasResults()) {
                    // After a cancelled or failed recognition with nothing shown, focus returns to
                    // the speech orb.
                    view?.findViewById<View>(R.id.lb_search_bar_speech_orb)?.requestFocus()
                }
            }
        }
    }

    private fun loadQuery(query: String?) {

        // Null or empty queries are ignored, so clearing the box keeps the previous results and
        // mQuery.
        if (!query.isNullOrEmpty()) {
            mQuery = query
            viewModel.searchMovie(query)
        }
    }

    override fun getResultsAdapter(): ArrayObjectAdapter? {
        return mRowsAdapter
    }

    private inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder,
            item: Any,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?
        ) {

            // Clicks on anything other than a MovieModel do nothing.
            if (item is MovieModel) {
                val intent = Intent(itemViewHolder.view?.context, DetailsActivity::class.java)
                intent.putExtra("Movie", item)

                var bundle: Bundle? = null
                val imageView: ImageView? =
                    itemViewHolder.view?.findViewById<ImageView>(com.norlezo.live.R.id.poster_image)

                // Without a poster view the bundle stays null and the details screen opens with no
                // shared-element transition; the name "hero" must match the target view's
                // transition name.
                if (imageView != null) {
                    val activityOptionsCompat =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            itemViewHolder.view?.context as Activity,
                            imageView,
                            "hero"
                        )
                    bundle = activityOptionsCompat.toBundle()
                }
                startActivity(intent, bundle)
            }
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to pick out the recognizer's result.
         */
        private const val REQUEST_SPEECH = 16
        private const val FINISH_ON_RECOGNIZER_CANCELED = true
    }
}
