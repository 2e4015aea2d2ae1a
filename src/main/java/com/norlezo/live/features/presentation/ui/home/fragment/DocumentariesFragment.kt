/*
 * Shows a documentaries screen: a banner with one title's details above a child list fragment of
 * rows, plus a warning layer for failures. When the view is created it asks the view model for the
 * documentaries, binds the views, attaches the list, then subscribes to the view model's LiveData
 * streams. Selecting a list item requests its detail, which returns through movieDetailLiveData
 * into updateBanner. Clicking an item opens either the more screen or DetailsActivity. The error
 * and connection streams swap the banner for the warning layer, whose retry calls tryAgain to
 * reload the list.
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
import com.norlezo.live.features.presentation.ui.component.rows_fragment.SeriesListFragment
import com.norlezo.live.features.presentation.ui.component.warning.WarningLayout
import com.norlezo.live.features.presentation.ui.component.warning.WarningListener
import com.norlezo.live.features.presentation.ui.details.DetailsActivity
import com.norlezo.live.features.presentation.ui.home.viewmodel.DocumentariesViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Implements WarningListener so the warning layer can call tryAgain; the lateinit views are only
 * assigned in init, so reading them before onViewCreated throws.
 */
@AndroidEntryPoint
class DocumentariesFragment : Hilt_DocumentariesFragment(), WarningListener {

    lateinit var imgBanner: ImageView
    lateinit var txtTitle: TextView
    lateinit var ageRate: TextView
    lateinit var txtDescription: TextView
    lateinit var typeText: TextView
    /**
     * Scoped to this fragment by viewModels(), so the same instance and its LiveData survive a
     * configuration change.
     */
    private val documentariesViewModel: DocumentariesViewModel by viewModels()
    /**
     * Nullable and used through ?. so that a layout without these views is ignored rather than
     * throwing.
     */
    private var mainLayout: ConstraintLayout? = null
    private var warningLayout: WarningLayout? = null
    lateinit var txtCategory: TextView
    lateinit var txtSubtitle: TextView
    lateinit var txtIMDB: TextView
    lateinit var txtlike: TextView
    lateinit var listFragment: SeriesListFragment
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.movie_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load is requested before the observers attach; LiveData hands its latest value to an
        // observer once it starts, so an early result is not lost.
        documentariesViewModel.getDocumentaries()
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
        warningLayout?.setListener(this)
        // Each view creation builds a new list instance, so listeners and data are always set on
        // the fragment now in the container.
        listFragment = SeriesListFragment()
        val transaction = childFragmentManager.beginTransaction()
        // Replace, so that a list restored with the view's state does not stay under the new one.
        transaction.replace(R.id.list_fragment, listFragment)
        transaction.commit()

        // Selection drives the banner: getMovieDetail answers through movieDetailLiveData, which
        // calls updateBanner.
        listFragment.setOnContentSelectedListener {
            documentariesViewModel.getMovieDetail(it)
        }
        listFragment.setOnContentClickedListener { clickedContent, movieHolder ->
            if (clickedContent.title == "مشاهده بیشتر") {
                activity?.let {
                    it.startMoreActivity(clickedContent.detailUrl.toString(),)
                }
            } else {
                val intent = Intent(requireActivity(), DetailsActivity::class.java)
                // DetailsActivity must read the item under this same "Movie" key.
                intent.putExtra("Movie", clickedContent)
                var bundle: Bundle? = null
                // With no holder or no poster view, bundle stays null and the details screen opens
                // without a shared-element transition.
                val poster = movieHolder?.view?.findViewById<ImageView>(R.id.poster_image)
                if (poster != null) {
                    // The "hero" name must match the transition name of the receiving view in
                    // DetailsActivity for the poster to animate across.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        requireActivity(),
                        poster,
                        "hero",
                    )
                    bundle = options.toBundle()
                }
                startActivity(intent, bundle)
            }
        }
    }

    private fun observerLiveData() {
        // A list result restores the banner and hides any warning left by an earlier failure.
        documentariesViewModel.documentariesLiveData.observe(viewLifecycleOwner) {
            mainLayout?.visibility = View.VISIBLE
            warningLayout?.visibility = View.INVISIBLE
            listFragment.bindData(it)
        }
        documentariesViewModel.loginLiveData.observe(viewLifecycleOwner) {
            // Waits 3000 ms before opening login; the observer runs on the main thread, so
            // myLooper() is its looper, and activity?.let skips the launch if the fragment has
            // been detached by then.
            Handler(Looper.myLooper()!!).postDelayed({
                activity?.let {
                    it.startLoginActivity()
                }
            }, 3000)
        }
        // Does not change the warning layer's visibility, so the message is seen only if the layer
        // is already visible.
        documentariesViewModel.errorLiveData.observe(viewLifecycleOwner) {
            warningLayout?.stopProgress()
            warningLayout?.showWarningMessage(it)
        }
        // A detail failure hides only the banner; the list stays usable.
        documentariesViewModel.errorMovieDetailLiveData.observe(viewLifecycleOwner) {
            mainLayout?.visibility = View.INVISIBLE
        }
        documentariesViewModel.errorConnection.observe(viewLifecycleOwner) {
            warningLayout?.visibility = View.VISIBLE
            warningLayout?.showWarningMessage(it)
            warningLayout?.stopProgress()
        }
        documentariesViewModel.movieDetailLiveData.observe(viewLifecycleOwner) {
            mainLayout?.visibility = View.VISIBLE
            // The !! throws if the view model ever posts null here.
            updateBanner(it!!)
        }
    }

    /**
     * Fills the banner from one detail model. The category line starts with a fixed label and
     * appends each non-empty genre field, three spaces apart, in the fixed order below. For
     * example, with crime empty and drama "Drama" and war "War", the text is the label followed by
     * "   Drama   War". A non-empty crime is placed after the label with four spaces instead. A
     * null category leaves only the label.
     */
    private fun updateBanner(movieDetailModel: MovieDetailModel) {
        var movieType: String
        txtTitle.text = movieDetailModel.title
        ageRate.text = movieDetailModel.ageRate
        // desc is parsed as HTML so its markup shows as styled text.
        txtDescription.text = Html.fromHtml(movieDetailModel.desc)
        typeText.text = movieDetailModel.type
        // Cleared first so a previous title's subtitle does not remain when this model has no
        // double value.
        txtSubtitle.text = ""
        // Shows the liked percentage followed by a heart.
        txtlike.text = "${movieDetailModel.likedPercentage} ❤"
        txtIMDB.text = movieDetailModel.imdb
        if (movieDetailModel.category?.crime.isNullOrEmpty())
            movieType = "دسته بندی :  "
        else
            movieType = "دسته بندی : " + "    " + movieDetailModel.category?.crime
        if (!movieDetailModel.category?.drama.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.drama
        if (!movieDetailModel.category?.myStery.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.myStery
        if (!movieDetailModel.category?.marketing.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.marketing
        if (!movieDetailModel.category?.sciFi.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.sciFi
        if (!movieDetailModel.category?.action.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.action
        if (!movieDetailModel.category?.biography.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.biography
        if (!movieDetailModel.category?.documentary.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.documentary
        if (!movieDetailModel.category?.war.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.war
        if (!movieDetailModel.category?.romance.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.romance
        if (!movieDetailModel.category?.comedy.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.comedy
        if (!movieDetailModel.category?.animation.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.animation
        if (!movieDetailModel.category?.motivational.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.motivational
        if (!movieDetailModel.category?.horror.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.horror
        if (!movieDetailModel.category?.history.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.history
        if (!movieDetailModel.category?.musical.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.musical
        if (!movieDetailModel.category?.music.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.music
        if (!movieDetailModel.category?.family.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.family
        if (!movieDetailModel.category?.fantasy.isNullOrEmpty())
            movieType += "   " + movieDetailModel.category?.fantasy
        txtCategory.text = movieType
        // A non-empty double field is shown as the subtitle.
        if (!movieDetailModel.category?.double.isNullOrEmpty())
            txtSubtitle.text = movieDetailModel.category?.double.toString()
        // Glide is bound to this fragment's lifecycle, so the poster load stops when the fragment
        // is destroyed.
        Glide.with(this).load(movieDetailModel.poster).into(imgBanner)
    }

    /**
     * Retry reloads only the list; the banner refills when an item is selected again.
     */
    override fun tryAgain() {
        documentariesViewModel.getDocumentaries()
    }
}
