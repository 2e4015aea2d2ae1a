/*
 * Drives the home screen. It asks the view model for home data, shows a list of rows in a child
 * ListFragment and an image slider, and fills a banner with details of the row item that has
 * focus. onViewCreated must call init before observerLiveData, because the observers use the
 * lateinit views and listFragment that init sets. Focus changes go through one shared Handler and
 * Runnable pair, so a pending detail request is dropped when a newer item gets focus. Clicks open
 * the details, playback, collections or more screens. The warning layer shows progress and errors,
 * and its retry goes through tryAgain.
 */
package com.norlezo.live.features.presentation.ui.home.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.denzcoskun.imageslider.ImageSlider
import com.denzcoskun.imageslider.models.SlideModel
import com.norlezo.live.R
import com.norlezo.live.core.utils.startLoginActivity
import com.norlezo.live.core.utils.startMoreActivity
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.ui.collections.ActivityCollections
import com.norlezo.live.features.presentation.ui.component.rows_fragment.ListFragment
import com.norlezo.live.features.presentation.ui.component.warning.WarningLayout
import com.norlezo.live.features.presentation.ui.component.warning.WarningListener
import com.norlezo.live.features.presentation.ui.details.DetailsActivity
import com.norlezo.live.features.presentation.ui.home.model.SliderModel
import com.norlezo.live.features.presentation.ui.home.viewmodel.HomeViewModel
import com.norlezo.live.features.presentation.ui.playercallback.PlaybackActivity
import com.norlezo.live.features.presentation.ui.subscription.ActivitySubscription
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(), WarningListener {


    /**
     * Scoped to this fragment. Every result reaches the UI through the LiveData fields observed in
     * observerLiveData.
     */
    private val homeViewModel:HomeViewModel by viewModels()
    /**
     * Set in init each time the view is created. Reading any lateinit field before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listFragment: ListFragment
    lateinit var txtTitle:TextView
    private var imageSlider: ImageSlider? = null
    private  var imgBanner:ImageView?=null
    lateinit var txtDescription:TextView
    lateinit var ageRate:TextView
    private var mainLayout: ConstraintLayout?=null
    lateinit var txtIMDB:TextView
    lateinit var txtlike:TextView
    lateinit var txtSubtitle:TextView
    lateinit var txtCategory:TextView
    lateinit var typeText:TextView
    private var warningLayout:WarningLayout?=null
    /**
     * Holds the pending detail request, so the next focus change can cancel it before posting its
     * own.
     */
    private var handlerDetail: Handler? = null
    private var runnableDetail:Runnable?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.home_fragment, container, false)

    }


    /**
     * The request starts before the observers are attached. LiveData hands its latest value to an
     * observer once the view lifecycle is active, so an early result still reaches the screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeViewModel.getAll()
        init(view)
        observerLiveData()

    }

    private fun init(view: View) {
        imgBanner=view.findViewById(R.id.img_banner)
        imageSlider=view.findViewById(R.id.image_slider)
        txtTitle=view.findViewById(R.id.title)
        ageRate=view.findViewById(R.id.age_rate)
        txtDescription=view.findViewById(R.id.description)
        typeText=view.findViewById(R.id.type_text)
        txtCategory=view.findViewById(R.id.cat_title)
        txtSubtitle=view.findViewById(R.id.subtitle)
        txtIMDB=view.findViewById(R.id.imdb_text)
        txtlike=view.findViewById(R.id.like_text)
        mainLayout=view.findViewById(R.id.detial_movie)
        warningLayout=view.findViewById(R.id.warning_layer)
        // Registers this fragment so the retry action on the warning layer reaches tryAgain. The
        // progress keeps running until home data or an error arrives.
        warningLayout?.setListener(this)
        warningLayout?.startProgress()
        //***************************Rows List********************
        listFragment = ListFragment()
        // The commit runs asynchronously, but both listeners below are set on the instance itself,
        // so they are in place whenever the list attaches.
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        // Replace, so that a list restored with the view's state does not stay under the new one.
        ft.replace(R.id.list_fragment, listFragment)
        ft.commit()
        listFragment.setOnContentSelectedListener{
            // The movieDetailsLiveData observer gets null. It makes the banner area visible but
            // skips updateBanner, so the old text stays until new details arrive.
            homeViewModel.movieDetailsLiveData.value=null
            // Branches are tried in order: an item with an id gets a movie detail request, then a
            // collection slider item, then a recently watched item. Anything else hides the
            // banner.
            if (!it.id.isNullOrEmpty()){
                // Debounce. If A gets focus at 0 ms and B at 100 ms, A's runnable is removed and
                // only B is fetched, at 300 ms.
                if (runnableDetail!=null)handlerDetail?.removeCallbacks(runnableDetail!!)
                runnableDetail=null
                handlerDetail=null
                runnableDetail=Runnable {
                    homeViewModel.getMovieDetail(it) }
                // The listener's thread must have a Looper, or the !! throws. The runnable is
                // posted back to that same thread.
                handlerDetail= Handler(Looper.myLooper()!!)
                handlerDetail?.postDelayed(runnableDetail!!,200)

            }else if (it.isCollectionSlider){
                if (runnableDetail!=null)handlerDetail?.removeCallbacks(runnableDetail!!)
                runnableDetail=null
                handlerDetail=null
                runnableDetail=Runnable {
                    // Runs only when both detailUrl and img are non-null. Otherwise nothing is
                    // fetched and the banner stays cleared.
                    it.detailUrl?.let { it1 -> it.img?.let { it2 -> homeViewModel.getDetailCollection(it1, it2) } } }
                handlerDetail= Handler(Looper.myLooper()!!)
                handlerDetail?.postDelayed(runnableDetail!!,200)


            }else if (it.isRecently){
                // Prefer the full details of a matching movie from the home sections
                homeViewModel.homeLiveData.value?.movieSections?.let { movieSections ->
                    var continueGettingItem = false
                    // Matches by title across every section without a debounce. Each matching
                    // movie sends its own getMovieDetail request.
                    for (movieSection in movieSections) {
                        movieSection?.movies?.forEach { movieModel ->
                            if (movieModel?.title == it.title) {
                                 homeViewModel.getMovieDetail(movieModel)
                                continueGettingItem = true
                            }
                        }

                    }
                    // Returns only from the listener lambda, which skips the fallback banner below
                    // when a match was found.
                    if (continueGettingItem) return@setOnContentSelectedListener
                }
                // The fallback banner uses only the row item's own fields. Fields not passed keep
                // the MovieDetailModel constructor defaults.
                updateBanner(
                    MovieDetailModel(
                        poster = it.img,
                        title = it.title,
                        imdb = it.imdbRate,
                        desc = it.description,
                        likedPercentage = it.likedPercentage
                    )
                )


            }else{
                mainLayout?.visibility=View.INVISIBLE
                imgBanner?.visibility=View.INVISIBLE
            }
        }

        // A title equal to the fixed label marks a "more" tile. For a collection it opens the
        // collections screen. Otherwise it opens the more screen with detailUrl.toString(), which
        // passes the text "null" when detailUrl is null.
        listFragment.setOnContentClickedListener { movieModel, _ ->
            if (movieModel.title=="مشاهده بیشتر"){
                  if (movieModel.isCollectionSlider){
                      startActivity(Intent(requireContext(), ActivityCollections::class.java))
                  }else{
                      activity?.let { it.startMoreActivity(movieModel.detailUrl.toString()) }
                  }
                }
            else{
                  // A collection item opens the more screen with its own url. Nothing happens when
                  // that url is null.
                  if (movieModel.isCollectionSlider){
                      movieModel.detailUrl?.let { it1 ->
                          requireActivity().startMoreActivity(
                              it1
                          )
                      }
                  }
                  else{
                      // Items with an id open the details screen with the whole row model as the
                      // "Movie" extra.
                      if (!movieModel.id.isNullOrEmpty()) {
                          val intent = Intent(requireActivity(), DetailsActivity::class.java)
                          intent.putExtra("Movie", movieModel)
                          startActivity(intent)
                      } else {
                          // Items without an id go straight to playback, with a model that holds
                          // only the play url.
                          val intent = Intent(requireActivity(), PlaybackActivity::class.java)
                          intent.putExtra(
                              "Movie", MovieDetailModel(
                                  play = movieModel.detailUrl
                              )
                          )
                          startActivity(intent)
                      }

                  }
            }
        }
    }




    /**
     * A null or empty list hides the slider. Otherwise each SliderModel becomes a SlideModel with
     * its image and name. A null entry gives a SlideModel with null fields.
     */
    private fun updateSlider(slider: ArrayList<SliderModel>?) {
        if (slider.isNullOrEmpty()){
            imageSlider?.visibility=View.GONE
            return
        }
        imageSlider?.visibility=View.VISIBLE
        val imageList = ArrayList<SlideModel>()
        slider.forEach {
            imageList.add(SlideModel(it?.img, it?.name))
        }
        imageSlider?.setImageList(imageList)
    }
    private fun observerLiveData() {
        // A home response hides the warning layer, shows the banner area and hands the data to the
        // list and the slider.
        homeViewModel.homeLiveData.observe(viewLifecycleOwner) { response ->
            warningLayout?.visibility=View.GONE
            mainLayout?.visibility=View.VISIBLE
            imgBanner?.visibility=View.VISIBLE
            listFragment.bindData(response)
            updateSlider(response.slides)
        }
        // Any emission opens the subscription screen and finishes the host activity.
        homeViewModel.subscriptionLiveData.observe(viewLifecycleOwner){
            startActivity(Intent(requireContext(), ActivitySubscription::class.java))
            activity?.finish()
        }
        homeViewModel.loginLiveData.observe(viewLifecycleOwner){
            // Waits 3000 ms before opening login. The Handler is not tied to the lifecycle, so
            // activity?.let skips the launch if the fragment is detached by then.
            Handler(Looper.myLooper()!!).postDelayed({
                activity?.let { it.startLoginActivity() }
            },3000)
        }
        // Stops the progress and shows the message without changing the layer's visibility.
        // errorConnection below also makes the layer visible again.
        homeViewModel.errorLiveData.observe(viewLifecycleOwner) { errorMessage ->
            warningLayout?.stopProgress()
            warningLayout?.showWarningMessage(errorMessage)
        }
        // A failed detail request hides the banner area and the poster.
        homeViewModel.errorMovieDetailLiveData.observe(viewLifecycleOwner){
            mainLayout?.visibility=View.INVISIBLE
            imgBanner?.visibility=View.INVISIBLE
        }


        homeViewModel.errorConnection.observe(viewLifecycleOwner) { errorMessage ->
            warningLayout?.visibility=View.VISIBLE
            warningLayout?.showWarningMessage(errorMessage)
            warningLayout?.stopProgress()
        }
        // Null values here come only from the reset in the selection listener.
        homeViewModel.movieDetailsLiveData.observe(viewLifecycleOwner) { movieDetailModel ->
            mainLayout?.visibility = View.VISIBLE
            imgBanner?.visibility = View.VISIBLE
            movieDetailModel?.let { updateBanner(it) }

        }
    }

    /**
     * The description falls back to the title when desc is null or empty. Html.fromHtml renders
     * any markup in it.
     */
    private fun updateBanner(movieDetailModel: MovieDetailModel) {
        txtTitle.text = movieDetailModel.title
        ageRate.text = movieDetailModel.ageRate
        txtDescription.text = Html.fromHtml(if (movieDetailModel.desc.isNullOrEmpty()){movieDetailModel.title}else{movieDetailModel.desc})
        typeText.text=movieDetailModel.type
        // Cleared first, so the subtitle shows text only when category.double is set further down.
        txtSubtitle.text = ""
        // txtlike is never cleared. An item without a percentage keeps the previous item's value.
        if (!movieDetailModel.likedPercentage.isNullOrEmpty()){
            txtlike.text="${movieDetailModel.likedPercentage} ❤"
        }
        txtIMDB.text = movieDetailModel.imdb
        var text: String
        // Builds the category line: the label, then each non-empty genre with three spaces in
        // front. For crime "X" and drama "Y" the line is the label, four spaces, "X", three
        // spaces, "Y". Without crime, the label is followed by one space.
        text = if (!movieDetailModel.category?.crime.isNullOrEmpty()) {
            "دسته بندی : " + "    " + movieDetailModel.category?.crime
        } else {
            "دسته بندی : " + " "
        }
        if (!movieDetailModel.category?.drama.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.drama
        }
        if (!movieDetailModel.category?.myStery.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.myStery
        }
        if (!movieDetailModel.category?.marketing.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.marketing
        }
        if (!movieDetailModel.category?.sciFi.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.sciFi
        }
        if (!movieDetailModel.category?.action.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.action
        }
        if (!movieDetailModel.category?.biography.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.biography
        }
        if (!movieDetailModel.category?.documentary.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.documentary
        }
        if (!movieDetailModel.category?.war.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.war
        }
        if (!movieDetailModel.category?.romance.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.romance
        }
        if (!movieDetailModel.category?.comedy.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.comedy
        }
        if (!movieDetailModel.category?.animation.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.animation
        }
        if (!movieDetailModel.category?.motivational.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.motivational
        }
        if (!movieDetailModel.category?.horror.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.horror
        }
        if (!movieDetailModel.category?.history.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.history
        }
        if (!movieDetailModel.category?.musical.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.musical
        }
        if (!movieDetailModel.category?.music.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.music
        }
        if (!movieDetailModel.category?.family.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.family
        }
        if (!movieDetailModel.category?.fantasy.isNullOrEmpty()) {
            text += "   " + movieDetailModel.category?.fantasy
        }
        // category.double goes to the subtitle, not to the category line.
        if (!movieDetailModel.category?.double.isNullOrEmpty()) {
            txtSubtitle.text = movieDetailModel.category?.double.toString()
        }
        txtCategory.text=text
        val image = movieDetailModel.poster
        // Glide.with(this) ties the load to this fragment's lifecycle. A later call replaces the
        // earlier load on the same ImageView.
        if (imgBanner != null) {
            val requestBuilder: RequestBuilder<Drawable> = Glide
                .with(this)
                .load(
                    image
                )
            requestBuilder.into(imgBanner!!)
        }

    }

    /**
     * The retry action on the warning layer asks for all home data again.
     */
    override fun tryAgain() {
        homeViewModel.getAll()
    }

}
