/*
 * Shows a home tab that loads a movie list into a child ListFragment and shows a detail banner for
 * whichever item is selected. onViewCreated asks MovieViewModel for movies, binds the views and
 * then registers observers. List data, detail data, errors and login demands all come back through
 * LiveData, and each observer switches mainLayout and warningLayout visibility. Selecting an item
 * fetches its detail for updateBanner, while clicking opens either the more list or
 * DetailsActivity with a shared poster transition.
 */
package com.norlezo.live.features.presentation.ui.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.bumptech.glide.Glide
import com.norlezo.live.R
import com.norlezo.live.core.utils.startLoginActivity
import com.norlezo.live.core.utils.startMoreActivity
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.ui.component.rows_fragment.ListFragment
import com.norlezo.live.features.presentation.ui.component.warning.WarningLayout
import com.norlezo.live.features.presentation.ui.component.warning.WarningListener
import com.norlezo.live.features.presentation.ui.details.DetailsActivity
import com.norlezo.live.features.presentation.ui.home.viewmodel.MovieViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MovieFragment : Hilt_MovieFragment(), WarningListener {
    /**
     * Scoped to this fragment, so it survives view recreation and its LiveData can hand the last
     * value to the new view's observers.
     */
    private val movieViewModel: MovieViewModel by viewModels()

    /**
     * These lateinit views are set only in init, which runs before any observer is registered, so
     * updateBanner never reaches them unset.
     */
    lateinit var imgBanner: ImageView
    lateinit var ageRate: TextView
    lateinit var txtTitle: TextView
    lateinit var txtDescription: TextView
    lateinit var typeText: TextView
    lateinit var txtCategory: TextView
    lateinit var txtSubtitle: TextView
    lateinit var txtIMDB: TextView
    lateinit var txtlike: TextView
    lateinit var listFragment: ListFragment
    /**
     * Used only through safe calls, so a layout without these ids makes their visibility updates
     * no-ops.
     */
    private var mainLayout: ConstraintLayout? = null
    private var warningLayout: WarningLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.movie_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requesting before the observers exist is fine: LiveData delivers the latest value to an
        // observer once it is registered and the view lifecycle is active.
        movieViewModel.getMovies()
        init(view)
        observerLiveData()
    }

    private fun init(view: View) {
        imgBanner = view.findViewById(R.id.img_banner)
        txtTitle = view.findViewById(R.id.title)
        ageRate = view.findViewById(R.id.age_rate)
        txtDescription = view.findViewById(R.id.description)
        typeText = view.findViewById(R.id.type_text)
        txtCategory = view.findViewById(R.id.cat_title)
        txtSubtitle = view.findViewById(R.id.subtitle)
        txtIMDB = view.findViewById(R.id.imdb_text)
        txtlike = view.findViewById(R.id.like_text)
        mainLayout = view.findViewById(R.id.detial_movie)
        warningLayout = view.findViewById(R.id.warning_layer)
        // Lets the warning layer call tryAgain on this fragment.
        warningLayout?.setListener(this)
        listFragment = ListFragment()
        val transaction = childFragmentManager.beginTransaction()
        // Replace, so that a list restored with the view's state does not stay under the new one.
        transaction.replace(R.id.list_fragment, listFragment)
        transaction.commit()
        // An item with a null or empty id hides the banner instead of fetching a detail; otherwise
        // the detail arrives through movieDetailLiveData.
        listFragment.setOnContentSelectedListener {
            if (it.id.isNullOrEmpty())
                mainLayout?.visibility = View.INVISIBLE
            else
                movieViewModel.getMovieDetail(it)

        }

        listFragment.setOnContentClickedListener { movieModel, holder ->
            // The "show more" tile opens the full list instead of the details page
            if (movieModel.title == "مشاهده بیشتر")
                activity?.let { it.startMoreActivity("${movieModel.detailUrl}") }
            else {
                val intent = Intent(requireActivity(), DetailsActivity::class.java)
                intent.putExtra("Movie", movieModel)
                // holder or its poster view may be absent; options is then null and the activity
                // opens without a shared-element transition.
                val itemImageView = holder?.view?.findViewById<ImageView>(R.id.poster_image)
                val options = itemImageView?.let {
                    // The pairing only animates if a view in DetailsActivity carries the same
                    // transition name, hero.
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        requireActivity(),
                        it,
                        "hero"
                    )
                }
                startActivity(intent, options?.toBundle())
            }
        }
    }

    private fun observerLiveData() {
        movieViewModel.homeLiveData.observe(viewLifecycleOwner) {
            // A successful list load hides any earlier warning and shows the main area before
            // binding rows.
            mainLayout?.visibility = View.VISIBLE
            warningLayout?.visibility = View.GONE
            listFragment.bindData(it)
        }

        movieViewModel.loginLiveData.observe(viewLifecycleOwner) {
            // Observers run on the main thread, so myLooper is non-null here; login starts 3000 ms
            // later, and activity?.let skips it if the fragment has detached by then.
            Handler(Looper.myLooper()!!).postDelayed({
                activity?.let { it1 -> it1.startLoginActivity() }
            }, 3000)
        }
        movieViewModel.errorLiveData.observe(viewLifecycleOwner) {
            // Unlike errorConnection, this leaves the warning layer's visibility as it is and only
            // stops the progress and sets the message.
            warningLayout?.stopProgress()
            warningLayout?.showWarningMessage(it)
        }

        movieViewModel.errorMovieDetailLiveData.observe(viewLifecycleOwner) {
            // A failed detail fetch hides the banner rather than leaving the previous movie's
            // details on screen.
            mainLayout?.visibility = View.INVISIBLE
        }

        movieViewModel.errorConnection.observe(viewLifecycleOwner) {
            warningLayout?.visibility = View.VISIBLE
            warningLayout?.showWarningMessage(it)
            warningLayout?.stopProgress()
        }
        movieViewModel.movieDetailLiveData.observe(viewLifecycleOwner) {
            mainLayout?.visibility = View.VISIBLE
            updateBanner(it)
        }
    }

    private fun updateBanner(it: MovieDetailModel) {
        txtTitle.text = it.title
        ageRate.text = it.ageRate
        // desc is parsed as HTML so that markup in it renders as styled text.
        txtDescription.text = Html.fromHtml((it.desc))
        typeText.text = it.type
        // Cleared first so a previous movie's subtitle does not remain when this one has no double
        // category.
        txtSubtitle.text = ""
        txtlike.text = it.likedPercentage.toString() + " ❤"
        txtIMDB.text = it.imdb
        // The label starts bare; a crime value rebuilds it with wider spacing, then each other
        // nonempty genre is appended after three spaces, so crime A and drama B give the label, A,
        // three spaces, then B.
        var cat = "دسته بندی :  "
        if (!it.category?.crime.isNullOrEmpty())
            cat = "دسته بندی :     ${it.category?.crime}"

        if (!it.category?.drama.isNullOrEmpty())
            cat += "   ${it.category?.drama}"

        if (!it.category?.myStery.isNullOrEmpty())
            cat += "   ${it.category?.myStery}"

        if (!it.category?.marketing.isNullOrEmpty())
            cat += "   ${it.category?.marketing}"

        if (!it.category?.sciFi.isNullOrEmpty())
            cat += "   ${it.category?.sciFi}"

        if (!it.category?.action.isNullOrEmpty())
            cat += "   ${it.category?.action}"

        if (!it.category?.biography.isNullOrEmpty())
            cat += "   ${it.category?.biography}"
        if (!it.category?.documentary.isNullOrEmpty())
            cat += "   ${it.category?.documentary}"
        if (!it.category?.war.isNullOrEmpty())
            cat += "   ${it.category?.war}"
        if (!it.category?.romance.isNullOrEmpty())
            cat += "   ${it.category?.romance}"
        if (!it.category?.comedy.isNullOrEmpty())
            cat += "   ${it.category?.comedy}"
        if (!it.category?.animation.isNullOrEmpty())
            cat += "   ${it.category?.animation}"
        if (!it.category?.motivational.isNullOrEmpty())
            cat += "   ${it.category?.motivational}"
        if (!it.category?.horror.isNullOrEmpty())
            cat += "   ${it.category?.horror}"
        if (!it.category?.history.isNullOrEmpty())
            cat += "   ${it.category?.history}"
        if (!it.category?.musical.isNullOrEmpty())
            cat += "   ${it.category?.musical}"
        if (!it.category?.music.isNullOrEmpty())
            cat += "   ${it.category?.music}"
        if (!it.category?.family.isNullOrEmpty())
            cat += "   ${it.category?.family}"
        if (!it.category?.fantasy.isNullOrEmpty())
            cat += "   ${it.category?.fantasy}"
        txtCategory.text = cat
        // The double category, when present, goes to the subtitle line rather than the genre list.
        if(!it.category?.double.isNullOrEmpty()){
            txtSubtitle.text = it.category?.double.toString()
        }

        // Glide ties this image load to the fragment's lifecycle.
        Glide.with(this)
            .load(it.poster)
            .into(imgBanner)
    }

    /**
     * Retrying from the warning layer reloads the whole list, not the selected detail.
     */
    override fun tryAgain() {
        movieViewModel.getMovies()
    }
}
