/*
 * Shows the series home screen: a child list fragment of series rows, with a detail panel that
 * describes whichever row has focus. onViewCreated requests the series, binds the views and the
 * list fragment, then subscribes to the view model's LiveData streams. Selecting a row asks the
 * view model for that item's detail, and updateBanner fills the panel with the result. Clicking a
 * row opens DetailsActivity. The warning layout shows load and connection errors, and its retry
 * callback repeats the series request.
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
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.norlezo.live.R
import com.norlezo.live.core.utils.startLoginActivity
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.ui.component.rows_fragment.SeriesListFragment
import com.norlezo.live.features.presentation.ui.component.warning.WarningLayout
import com.norlezo.live.features.presentation.ui.component.warning.WarningListener
import com.norlezo.live.features.presentation.ui.details.DetailsActivity
import com.norlezo.live.features.presentation.ui.home.viewmodel.SeriesViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable

/**
 * Gets SeriesViewModel through Hilt and registers itself with the warning layout, so that layout's
 * retry action reaches tryAgain.
 */
@AndroidEntryPoint
class SeriesFragment : Hilt_SeriesFragment(), WarningListener {

    /**
     * Assigned in init. The series observer calls bindData on it, so init must run before
     * observerLiveData, as onViewCreated does.
     */
    lateinit var listFragment: SeriesListFragment

    // Declare the mainLayout property
    private var mainLayout: ConstraintLayout? = null
    // Declare the warningLayout property
    private var warningLayout: WarningLayout? = null

    /**
     * Detail panel views, all found in init. updateBanner writes to every one of them, so it is
     * only safe after init has run.
     */
    lateinit var ageRate : TextView
    lateinit var txtTitle : TextView
    lateinit var txtDescription : TextView
    lateinit var typeText : TextView
    lateinit var txtCategory : TextView
    lateinit var txtSubtitle : TextView
    lateinit var txtIMDB : TextView
    lateinit var txtlike: TextView
    lateinit var imgBanner: ImageView


    /**
     * Scoped to this fragment rather than its view, so the requested data outlives a recreated
     * view.
     */
    private val seriesViewModel by viewModels<SeriesViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.movie_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requesting before the observers exist loses nothing, because LiveData gives its latest
        // value to an observer as soon as it registers with an active owner.
        seriesViewModel.getSeries()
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

        // A new list fragment is made on each view creation. replace swaps out any earlier child
        // in that container. The listeners are set on this instance right away, even though commit
        // runs later.
        listFragment = SeriesListFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.list_fragment, listFragment)
            .commit()
        listFragment.setOnContentSelectedListener { it ->
            if (it.id.isNullOrEmpty()) {
                mainLayout?.visibility = View.INVISIBLE

            } else {
                seriesViewModel.getMovieDetail(it)
            }
        }
        listFragment.setOnContentClickedListener { item, itemViewHolder ->
            val intent = Intent(requireActivity(), DetailsActivity::class.java)
            // The item is cast to Serializable so it can be put in the intent under the "Movie"
            // key.
            intent.putExtra("Movie", item as Serializable)
            // When there is no view holder or poster image, imageBundle stays null and the
            // activity starts without the shared "hero" transition.
            val imageBundle: Bundle? = itemViewHolder?.view?.findViewById<ImageView>(R.id.poster_image)?.let {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    requireActivity(),
                    it,
                    "hero"
                ).toBundle()
            }
            startActivity(intent, imageBundle)
        }
    }

    private fun observerLiveData() {
        seriesViewModel.seriesLiveData.observe(viewLifecycleOwner) { it ->
            mainLayout?.visibility = View.VISIBLE
            warningLayout?.visibility = View.INVISIBLE
            listFragment.bindData(it)
        }
        seriesViewModel.loginLiveData.observe(viewLifecycleOwner) {
            // LiveData delivers to observers on the main thread, so myLooper is the main looper
            // here. After 3000 ms, login starts only if the fragment is still attached to an
            // activity.
            Handler(Looper.myLooper()!!).postDelayed({
                activity?.let { it1 -> it1.startLoginActivity() }
            }, 3000)


        }
        seriesViewModel.errorLiveData.observe(viewLifecycleOwner) { contentError: String? ->
            warningLayout?.stopProgress()
            warningLayout?.showWarningMessage(contentError)
        }
        seriesViewModel.errorMovieDetailLiveData.observe(viewLifecycleOwner) {
            // A detail error collapses the panel fully (GONE), unlike the INVISIBLE used for an
            // empty selection.
            mainLayout?.visibility = View.GONE
        }
        seriesViewModel.errorConnection.observe(viewLifecycleOwner) {
            warningLayout?.visibility = View.VISIBLE
            warningLayout?.showWarningMessage(it)
            warningLayout?.stopProgress()
        }
        seriesViewModel.movieDetailLiveData.observe(viewLifecycleOwner) {
            mainLayout?.visibility = View.VISIBLE
            updateBanner(it)
        }

    }

    /**
     * Fills the panel from a single detail result. Fields are overwritten for each item, so
     * nothing from the previously focused row remains.
     */
    private fun updateBanner(it: MovieDetailModel) {
        txtTitle.text = it.title
        ageRate.text = it.ageRate
        txtDescription.text = Html.fromHtml(it.desc)
        typeText.text = it.type
        txtSubtitle.text = ""
        // For example, likedPercentage 87 becomes "87 ❤".
        txtlike.text = it.likedPercentage.toString() + " ❤"
        txtIMDB.text = it.imdb
        // Starts as the label prefix alone, so if no category is present only the prefix is shown.
        var category = "دسته بندی :  "

        // crime assigns instead of appending, so it resets the text to the prefix with wider
        // spacing plus that value. Every later category appends its value after three spaces, in
        // this fixed order.
        if (!it.category?.crime.isNullOrEmpty()) category = "دسته بندی :     " + it.category?.crime
        if (!it.category?.drama.isNullOrEmpty()) category += "   " + it.category?.drama
        if (!it.category?.myStery.isNullOrEmpty()) category += "   " + it.category?.myStery
        if (!it.category?.marketing.isNullOrEmpty()) category += "   " + it.category?.marketing
        if (!it.category?.sciFi.isNullOrEmpty()) category += "   " + it.category?.sciFi
        if (!it.category?.action.isNullOrEmpty()) category += "   " + it.category?.action
        if (!it.category?.biography.isNullOrEmpty()) category += "   " + it.category?.biography
        if (!it.category?.documentary.isNullOrEmpty()) category += "   " + it.category?.documentary
        if (!it.category?.war.isNullOrEmpty()) category += "   " + it.category?.war
        if (!it.category?.romance.isNullOrEmpty()) category += "   " + it.category?.romance
        if (!it.category?.comedy.isNullOrEmpty()) category += "   " + it.category?.comedy
        if (!it.category?.animation.isNullOrEmpty()) category += "   " + it.category?.animation
        if (!it.category?.motivational.isNullOrEmpty()) category += "   " + it.category?.motivational
        if (!it.category?.horror.isNullOrEmpty()) category += "   " + it.category?.horror
        if (!it.category?.history.isNullOrEmpty()) category += "   " + it.category?.history
        if (!it.category?.musical.isNullOrEmpty()) category += "   " + it.category?.musical
        if (!it.category?.music.isNullOrEmpty()) category += "   " + it.category?.music
        if (!it.category?.family.isNullOrEmpty()) category += "   " + it.category?.family
        if (!it.category?.fantasy.isNullOrEmpty()) category += "   " + it.category?.fantasy

        txtCategory.text = category

        // The subtitle comes from category.double only when it is non-empty. Otherwise it stays as
        // the empty text set earlier, which clears the previous item's subtitle.
        if (!it.category?.double.isNullOrEmpty()) txtSubtitle.text = it.category?.double.toString()

        // Glide.with(this) ties the image load to this fragment's lifecycle.
        Glide.with(this).load(it.poster).into(imgBanner)
    }

    /**
     * Called by the warning layout's retry. It repeats only the series request, and the observers
     * that are already registered handle the result.
     */
    override fun tryAgain() {
        seriesViewModel.getSeries()
    }

}
