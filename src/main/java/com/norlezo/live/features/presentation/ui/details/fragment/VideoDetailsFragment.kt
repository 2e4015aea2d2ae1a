/*
 * Builds a Leanback details screen for one movie or series: an overview row with poster,
 * description and watch and trailer actions, followed by rows of seasons, episodes, actors and
 * related titles. The detail model either arrives ready in the launching intent or is fetched by
 * DetailsViewModel from a MovieModel. Each value delivered by movieDetailsLiveData rebuilds the
 * whole adapter through init. mSelectedMovie, movieModel and seasonNumberSelected are shared by
 * the row builders, the background loader and the click handlers. Favorite and like requests from
 * the description presenter come back through DetailsListener and go to the view model with the
 * current movie id.
 */
package com.norlezo.live.features.presentation.ui.details.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.leanback.app.DetailsSupportFragment
import androidx.leanback.app.DetailsSupportFragmentBackgroundController
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnActionClickedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.norlezo.live.R
import com.norlezo.live.features.presentation.model.AgentsMovieModel
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.model.SeasonModel
import com.norlezo.live.features.presentation.ui.actore.ActivityActors
import com.norlezo.live.features.presentation.ui.component.custom_row.CustomListRow
import com.norlezo.live.features.presentation.ui.component.custom_row.CustomListRowPresenter
import com.norlezo.live.features.presentation.ui.component.presenter.ActorPresenter
import com.norlezo.live.features.presentation.ui.component.presenter.ItemPresenter
import com.norlezo.live.features.presentation.ui.component.presenter.ItemSeasonPresenter
import com.norlezo.live.features.presentation.ui.component.presenter.SeasonPresenter
import com.norlezo.live.features.presentation.ui.details.DetailsActivity
import com.norlezo.live.features.presentation.ui.details.model.Action
import com.norlezo.live.features.presentation.ui.details.model.SeasonMovieModel
import com.norlezo.live.features.presentation.ui.details.view.ActionPresenterSelector
import com.norlezo.live.features.presentation.ui.details.view.DetailsDescriptionPresenter
import com.norlezo.live.features.presentation.ui.details.viewmodel.DetailsViewModel
import com.norlezo.live.features.presentation.ui.playercallback.PlaybackActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoDetailsFragment : Hilt_VideoDetailsFragment(), DetailsListener {

    /**
     * Created first in onCreate, before any Glide callback can assign coverBitmap to it.
     */
    private lateinit var mDetailsBackground: DetailsSupportFragmentBackgroundController
    /**
     * Replaced with a new instance on every init call, so presenters must be registered again
     * after each rebuild.
     */
    private lateinit var mPresenterSelector: ClassPresenterSelector
    /**
     * Null only until onCreate assigns it; init swaps in a fresh adapter, so the rows are never
     * appended to an old list.
     */
    internal var mAdapter: ArrayObjectAdapter? = null
    /**
     * Null until the intent or the view model supplies a detail; the row builders use safe calls,
     * so a null value produces rows without content rather than a crash.
     */
    private var mSelectedMovie: MovieDetailModel? = null
    /**
     * Assigned only on the fetch path of onCreate and used as the fallback poster source while no
     * detail is loaded.
     */
    private var movieModel: MovieModel? = null
    private var detailsDescriptionPresenter: DetailsDescriptionPresenter? = null
    /**
     * The "season" query value of the current detail url, or null for a film. Example: a url whose
     * query is season=2 gives "2". A non-null value puts the watch action into episode mode and
     * marks the matching season entry.
     */
    private var seasonNumberSelected: String? = null

    private val viewModel: DetailsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mDetailsBackground = DetailsSupportFragmentBackgroundController(this)

        // The nullable cast turns a missing "Movie_detail" extra into null, and that null selects
        // the fetch path.
        val intentMovieModel = requireActivity().intent.getSerializableExtra("Movie_detail") as MovieDetailModel?

        if (intentMovieModel != null) {
            mSelectedMovie = intentMovieModel
            init()
            onItemViewClickedListener = ItemViewClickedListener()

        } else {
            // On this path the non-nullable cast requires the "Movie" extra. The adapter is built
            // but not yet set on the fragment, so only the presenter and the background are
            // prepared until the detail arrives.
            movieModel = requireActivity().intent.getSerializableExtra("Movie") as MovieModel
            val uri = Uri.parse(movieModel?.detailUrl)
            seasonNumberSelected = uri.getQueryParameter("season")
            // The result comes back asynchronously through movieDetailsLiveData, which calls init.
            viewModel.getMovieDetail(movieModel!!)
            mPresenterSelector = ClassPresenterSelector()
            mAdapter = ArrayObjectAdapter(mPresenterSelector)
            setupDetailsOverviewRowPresenter()
            initializeBackground()
            onItemViewClickedListener = ItemViewClickedListener()
        }

        // Registered on both paths, because choosing a season later fetches a new detail through
        // the same observer even when the first detail came from the intent.
        observerLiveData()

    }

    private fun observerLiveData() {
        // Observed with the fragment as owner. Each delivered detail replaces mSelectedMovie and
        // rebuilds every row from scratch.
        viewModel.movieDetailsLiveData.observe(this) { movieDetailsModel ->
            mSelectedMovie = movieDetailsModel
            init()
        }

        // Forwarded to whichever description presenter is current; before one exists, the safe
        // call drops the update.
        viewModel.favoriteLiveData.observe(this) {
            detailsDescriptionPresenter?.updateFavorite(it)

        }
        viewModel.likePostLiveData.observe(this) {
            detailsDescriptionPresenter?.updateLikePost(it)
        }
    }

    /**
     * Order matters here. The selector must exist before presenters are added to it, and the
     * overview row is added first so it sits at position 0 ahead of the list rows. Only then is
     * the adapter handed to the fragment and the background loaded.
     */
    private fun init() {
        mPresenterSelector = ClassPresenterSelector()
        mAdapter = ArrayObjectAdapter(mPresenterSelector)
        setupDetailsOverviewRow()
        setupDetailsOverviewRowPresenter()
        setupRelatedMovieListRow()
        adapter = mAdapter
        initializeBackground()
    }

    /**
     * Requests a bitmap the size of the display, for example 1920 by 1080, preferring the detail
     * poster and falling back to movieModel.img when no detail is loaded yet.
     */
    private fun initializeBackground() {
        mDetailsBackground.enableParallax()

        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        Glide.with(requireActivity())
            .asBitmap()
            .centerCrop()
            .error(R.drawable.default_background)
            .load(mSelectedMovie?.poster ?: movieModel!!.img)
            .into(object : SimpleTarget<Bitmap>(width, height) {
                override fun onResourceReady(bitmap: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                    mDetailsBackground.coverBitmap = bitmap
                    // Marks every row as changed so the list redraws over the new cover image.
                    mAdapter?.size()?.let { mAdapter?.notifyArrayItemRangeChanged(0, it) }
                }
            })
    }

    /**
     * Sets a placeholder drawable at once, then replaces it when Glide loads the poster as a
     * square thumbnail. For example, 274 dp at density 2.0 becomes 548 pixels.
     */
    private fun setupDetailsOverviewRow() {
        val row = DetailsOverviewRow(mSelectedMovie)
        row.imageDrawable = ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.default_background
        )
        val width = convertDpToPixel(requireActivity(), DETAIL_THUMB_WIDTH)
        val height = convertDpToPixel(requireActivity(), DETAIL_THUMB_HEIGHT)
        Glide.with(requireActivity())
            .load(mSelectedMovie?.poster ?: movieModel?.img)
            .error(R.drawable.default_background)
            .into(object : SimpleTarget<Drawable>(width, height) {
                override fun onResourceReady(
                    drawable: Drawable,
                    transition: Transition<in Drawable>?) {
                    row.imageDrawable = drawable
                    mAdapter?.size()?.let { mAdapter?.notifyArrayItemRangeChanged(0, it) }
                }
            })
        // The watch action is always added; the trailer action is added only when trailerUrl is
        // non-null.
        val actionAdapter = ArrayObjectAdapter(ActionPresenterSelector())

        val actionWatchMovie = Action(
            ACTION_WATCH_MOVIE,
            "\u062a\u0645\u0627\u0634\u0627\u06cc \u0641\u06cc\u0644\u0645",
            "",
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_play,
                null),
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_play_dark,
                null)
        )

        actionAdapter.add(actionWatchMovie)

        if (mSelectedMovie?.trailerUrl != null) {

            val actionWatchTrailer = Action(
                ACTION_WATCH_TRAILER,
                "\u067e\u06cc\u0634 \u0646\u0645\u0627\u06cc\u0634",
                "",
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_trailer,
                    null),
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_trailer_dark,
                    null)
            )
            actionAdapter.add(actionWatchTrailer)
        }
        row.actionsAdapter = actionAdapter
        mAdapter?.add(row)
    }

    private fun setupDetailsOverviewRowPresenter() {

        // Kept in a field so the favorite and like observers can update the presenter created by
        // the latest rebuild.
        detailsDescriptionPresenter = DetailsDescriptionPresenter(this, requireActivity())
        val detailsPresenter =
            FullWidthDetailsOverviewRowPresenter(detailsDescriptionPresenter!!)
        detailsPresenter.backgroundColor = ContextCompat.getColor(requireActivity(), R.color.default_background)
        detailsPresenter.actionsBackgroundColor =ContextCompat.getColor(requireActivity(),R.color.default_background)

        // With this false, the overview row does not take part in the fragment's entrance
        // transition.
        detailsPresenter.isParticipatingEntranceTransition = false
        // Dispatches on the action id constants from the companion object; any other id does
        // nothing.
        detailsPresenter.onActionClickedListener = OnActionClickedListener { action ->

            if (action.id == ACTION_WATCH_MOVIE) {
                // Season mode. The last played episode is kept as SeasonMovieModel JSON in the
                // "norlezo_key" preferences, keyed by an id string.
                if (seasonNumberSelected != null) {
                    val sharedPref = requireActivity().applicationContext?.getSharedPreferences(
                        "norlezo_key",
                        Context.MODE_PRIVATE
                    )
                    val editor = sharedPref?.edit()
                    val movieStringJson = sharedPref?.getString("${mSelectedMovie?.id}", null)
                    // Nothing is stored yet, so the last entry of seasonMovies is played and then
                    // remembered. A season without episodes plays nothing.
                    if (movieStringJson == null) {
                        mSelectedMovie?.seasonMovies?.takeIf { it.isNotEmpty() }?.let {
                            playSeason(it[it.lastIndex])
                            editor?.putString(
                                "${mSelectedMovie?.id}",
                                Gson().toJson(it[it.lastIndex])
                            )
                            editor?.apply()
                        }
                    } else {
                        // Parsed into SeasonMovieModel, the same type that both this branch and
                        // the item click listener write as JSON.
                        val lastSeasonMovie =
                            Gson().fromJson(movieStringJson, SeasonMovieModel::class.java)
                        playSeason(lastSeasonMovie)
                    }

                } else {
                    // Film mode: the full detail model is passed under "Movie" for
                    // PlaybackActivity.
                    val intent = Intent(requireActivity(), PlaybackActivity::class.java)
                    intent.putExtra("Movie", mSelectedMovie)
                    startActivity(intent)
                }

            } else if (action.id == ACTION_WATCH_TRAILER) {
                val intent = Intent(requireActivity(), PlaybackActivity::class.java)

                // The trailer is played by sending a MovieDetailModel whose play holds only the
                // trailer url, so PlaybackActivity gets no other fields.
                val movieDetailObject =
                    MovieDetailModel(play = mSelectedMovie?.trailerUrl)

                intent.putExtra("Movie", movieDetailObject)
                startActivity(intent)
            }
        }

        // Registered after the listener is attached, so the presenter already carries its click
        // handling.
        mPresenterSelector.addClassPresenter(DetailsOverviewRow::class.java, detailsPresenter)
    }

    /**
     * Adds seasons, episodes, actors and related titles in that order, so they follow the overview
     * row on screen in that order.
     */
    private fun setupRelatedMovieListRow() {

        addSeasonList()
        addSeasonMovieList()
        addActorList()
        addRelatedList()

        // One CustomListRowPresenter is registered for the ListRow class.
        mPresenterSelector.addClassPresenter(ListRow::class.java, CustomListRowPresenter())

        // Solid color shown by the background controller when no cover bitmap is set.
        mDetailsBackground.solidColor = ContextCompat.getColor(requireActivity(), R.color.background_gradient_start)

    }

    /**
     * The episode row has no header and is skipped when the list is empty.
     */
    private fun addSeasonMovieList() {
        mSelectedMovie?.seasonMovies?.let { movieList ->
            if (movieList.isNotEmpty()) {
                val seasonMovieAdapter = ArrayObjectAdapter(ItemSeasonPresenter())
                for (movie in movieList) {
                    seasonMovieAdapter.add(movie)
                }
                val row = CustomListRow(seasonMovieAdapter)
                mAdapter?.add(row)
            }
        }
    }

    /**
     * Skipped when the season list is empty. The entry whose url season matches
     * seasonNumberSelected is swapped for a SeasonModel copy flagged true, for example the entry
     * with season=2 when "2" is selected. When seasonNumberSelected is null, entries whose url has
     * no season parameter also match, because null equals null.
     */
    private fun addSeasonList() {
        mSelectedMovie?.seasonList?.let { seasonList ->
            if (seasonList.isNotEmpty()) {
                val seasonItemAdapter = ArrayObjectAdapter(SeasonPresenter())
                for (s in seasonList) {

                    val uri = Uri.parse(s.url)
                    if (seasonNumberSelected == uri.getQueryParameter("season")) {
                        val seasonCustom = SeasonModel(s.title, s.url, true)
                        seasonItemAdapter.add(seasonCustom)
                    } else {
                        seasonItemAdapter.add(s)
                    }
                }
                val row = CustomListRow(seasonItemAdapter)
                mAdapter?.add(row)
            }
        }
    }

    /**
     * Unlike the season rows, this row is added whenever actorsList is non-null, even when it is
     * empty, with actorsTitle as its header.
     */
    private fun addActorList() {
        mSelectedMovie?.actorsList?.let { actorsList ->
            val actorMovieAdapter = ArrayObjectAdapter(ActorPresenter())
            for (agent in actorsList) {
                actorMovieAdapter.add(agent)
            }
            val header = HeaderItem(mSelectedMovie?.actorsTitle)
            val row = CustomListRow(header, actorMovieAdapter)
            mAdapter?.add(row)
        }
    }

    /**
     * Same rule as the actor row: a non-null related list always adds a row, headed by
     * titleRelated.
     */
    private fun addRelatedList() {
        mSelectedMovie?.related?.let { related ->
            val relatedMovieAdapter = ArrayObjectAdapter(ItemPresenter())
            for (relateMovie in related) {
                relatedMovieAdapter.add(relateMovie)
            }
            val header = HeaderItem(mSelectedMovie?.titleRelated)
            val row = CustomListRow(header, relatedMovieAdapter)
            mAdapter?.add(row)
        }
    }

    /**
     * Each type check is a separate if, so an item goes to the handler for its own model type;
     * other types are ignored.
     */
    private inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder,
            row: Row) {

            if (item is MovieModel) {
                // When the clicked view holds a poster_image, a shared-element transition named
                // "hero" is passed to the new details screen; otherwise the bundle is null and the
                // activity opens without that animation.
                val intent = Intent(activity!!, DetailsActivity::class.java)
                intent.putExtra("Movie", item)
                val bundle = itemViewHolder?.view?.findViewById<ImageView>(R.id.poster_image)
                    ?.let { ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!, it, "hero") }
                    ?.toBundle()
                startActivity(intent, bundle)
            }
            if (item is AgentsMovieModel) {
                // Opens the actor screen with the actor url, started with FLAG_ACTIVITY_NEW_TASK.
                val intent = Intent(context, ActivityActors::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("url", item.url)
                startActivity(intent)
            }
            if (item is SeasonMovieModel) {
                // Plays the episode, then stores it as JSON under the movie id, so the watch
                // action later resumes this episode instead of the last one in the list.
                playSeason(item)
                val sharedPref = requireActivity().applicationContext?.getSharedPreferences(
                    "norlezo_key",
                    Context.MODE_PRIVATE
                )
                val editor = sharedPref?.edit()
                editor?.putString("${mSelectedMovie?.id}", Gson().toJson(item))
                editor?.apply()
            }

            if (item is SeasonModel) {

                val uri = Uri.parse(item.url)
                // A new detail is fetched only when a different season is picked. The observer
                // then rebuilds the rows, and the updated seasonNumberSelected marks the new
                // season in them.
                if (seasonNumberSelected != uri.getQueryParameter("season")) {
                    viewModel.getMovieDetail(item.url!!)
                    seasonNumberSelected = uri.getQueryParameter("season")
                }
            }
        }
    }

    /**
     * Convert dp to pixel
     */
    private fun convertDpToPixel(context: Context, dp: Int): Int {
        // Multiplies by the display density and rounds to the nearest pixel, for example 274 dp at
        // density 1.5 gives 411.
        val density = context.applicationContext.resources.displayMetrics.density
        return Math.round(dp.toFloat() * density)
    }

    private fun playSeason(item: SeasonMovieModel) {
        val intent = Intent(requireActivity(), PlaybackActivity::class.java)
        // An episode is sent as a MovieDetailModel whose play carries the episode url, under the
        // same "Movie" extra that PlaybackActivity reads.
        val movieDetailObject = MovieDetailModel(title = item.title, desc = item.description, play = item.url)

        // PlaybackActivity receives only title, desc and play on the model; its other fields keep
        // their constructor defaults.
        intent.putExtra("Movie", movieDetailObject)
        startActivity(intent)
    }

    override fun addFavorite() {
        // When mSelectedMovie is null, id.toString() on the nullable value yields the text "null",
        // and that text is sent as the id.
        viewModel.addFavorite(mSelectedMovie?.id.toString())
    }

    override fun likePost(status: Int) {
        // Status is passed on unchanged with the same id text as addFavorite.
        viewModel.likePost(mSelectedMovie?.id.toString(), status)

    }

    companion object {
        private val TAG = "VideoDetailsFragment"

        /**
         * Compared against action.id in the overview row click listener.
         */
        private val ACTION_WATCH_MOVIE = 1L
        private val ACTION_WATCH_TRAILER = 2L

        /**
         * Size in dp of the poster thumbnail in the overview row, converted by convertDpToPixel
         * before loading.
         */
        private val DETAIL_THUMB_WIDTH = 274
        private val DETAIL_THUMB_HEIGHT = 274
        private val NUM_COLS = 10
    }
}
