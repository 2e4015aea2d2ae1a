/*
 * Backs the home, movie-detail and collection screens by running use-case requests in
 * viewModelScope, parsing the returned HTML pages with Jsoup, and publishing the results and
 * errors through LiveData fields that the UI observes. getAll checks the page title to choose
 * between a login signal, a subscription signal and a parsed home model built from slider and
 * movie-section elements. getMovieDetail starts an API request and a page scrape in parallel and
 * merges them through the shared detailMovie field, with detailCall discarding answers from
 * superseded calls. getDetailCollection fetches a collection page and publishes a reduced detail
 * model. Every result is handled inside withContext(Dispatchers.Main), so the shared fields are
 * read and written on one thread.
 */
package com.norlezo.live.features.presentation.ui.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlezo.live.core.network.ErrorCodeApi
import com.norlezo.live.core.utils.Strings
import com.norlezo.live.core.utils.getToken
import com.norlezo.live.core.utils.saveToken
import com.norlezo.live.features.domain.usecases.getDetailsMovie.GetDetailsMovieUseCase
import com.norlezo.live.features.domain.usecases.getMovieDetail.GetMovieDetailUseCase
import com.norlezo.live.features.domain.usecases.getall.GetAllUseCase
import com.norlezo.live.features.domain.usecases.more.GetMoreDataUseCase
import com.norlezo.live.features.presentation.app.App
import com.norlezo.live.features.presentation.model.AgentsMovieModel
import com.norlezo.live.features.presentation.model.Category
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.model.MovieSectionModel
import com.norlezo.live.features.presentation.model.SeasonModel
import com.norlezo.live.features.presentation.ui.home.model.HomeModel
import com.norlezo.live.features.presentation.ui.home.model.SliderModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode

/**
 * The four use cases arrive by constructor injection, and each is invoked once per public request
 * method. HTTP failures are mapped onto the error LiveData fields, while exceptions thrown inside
 * the coroutines go to connectionLost.
 */
class HomeViewModel @Inject constructor(
    private val getAllUseCase: GetAllUseCase,
    private val getDetailsMovieUseCase: GetDetailsMovieUseCase,
    private val getMovieDetailUseCase: GetMovieDetailUseCase,
    private val moreDataUseCase: GetMoreDataUseCase
) : ViewModel() {
    /**
     * Holds whichever half of a detail request finishes first: either the API body or a partial
     * model scraped from the page. It is reset to null at the start of each getMovieDetail call.
     */
    private var detailMovie: MovieDetailModel? = null
    // Counts getMovieDetail calls; an answer whose call is not the latest is dropped.
    private var detailCall = 0

    /**
     * Set by parsedHomeData once a logged-in home page has been parsed.
     */
    val homeLiveData = MutableLiveData<HomeModel>()
    /**
     * Receives an empty string when the home page title matches the subscription page, which acts
     * only as a signal.
     */
    val subscriptionLiveData = MutableLiveData<String>()
    /**
     * Set to true when the home page title shows that the user is not logged in.
     */
    val loginLiveData = MutableLiveData<Boolean>()
    /**
     * Carries the "message" field of a JSON error body, or the raw body text when that body is not
     * JSON.
     */
    val errorLiveData = MutableLiveData<String>()
    /**
     * Used only by the detail requests, for a timeout code or for either of the two credential
     * error codes.
     */
    val errorMovieDetailLiveData = MutableLiveData<String>()
    val errorConnection = MutableLiveData<String>()
    /**
     * Published by getMovieDetail once both halves are merged, and also by parsedData for
     * collection pages.
     */
    val movieDetailsLiveData = MutableLiveData<MovieDetailModel>()
    // An answer cut off halfway (or a page the parsers cannot read) is shown as a connection error.
    private val connectionLost = CoroutineExceptionHandler { _, _ -> errorConnection.postValue(Strings.TIMEOUT_ERROR) }

    /**
     * Decides login state purely from the first title tag. A missing title or the login-page title
     * gives false, and either the home-page or the subscription-page title gives true. Any other
     * title also gives false, so an unexpected page is treated as logged out.
     */
    private fun isUserLoggedIn(doc: Document): Boolean {
        val title = doc.getElementsByTag("title")
        if (title.isEmpty()) return false
        val titleText = title[0].text()
        if (titleText.contains("norlezo | ورود")) return false
        if (title[0].text().contains("norlezo | صفحه اصلی")) return true
        if (title[0].text().contains("norlezo | خرید اشتراک")) return true
        return false
    }

    fun getMovieDetail(model: MovieModel) {
        // The detail screen is built from two requests that run in parallel: the API call and the
        // page scrape. Whichever finishes first parks its result in detailMovie, and the second
        // one merges and publishes. Answers of an earlier call may still arrive after this reset,
        // so each answer is dropped unless it belongs to the latest call.
        detailMovie = null
        // Example: a first tap gives call 1 and a quick second tap gives call 2. When call 1's
        // answers arrive, detailCall is already 2, so both answers are discarded at the checks
        // below.
        val call = ++detailCall
        // This catch sees only exceptions thrown while launching. Failures inside the launched
        // blocks go to connectionLost instead.
        try {
            // The API half runs only when the model has an id. Without one, only the scrape below
            // is started.
            if (!model.id.isNullOrEmpty()) {
                viewModelScope.launch(connectionLost) {
                    val input = GetMovieDetailUseCase.Params.getMovieDetail(
                        model.id!!,
                        App.mApplicationContext?.let { it.getToken() }.toString()
                    )
                    val result = getMovieDetailUseCase.invoke(input)

                    // Both coroutines switch to the main thread before touching detailMovie and
                    // detailCall. Because of this, the check-then-store on detailMovie cannot
                    // interleave between the two halves.
                    withContext(Dispatchers.Main) {
                        // Discards an answer that belongs to a superseded call, as counted by
                        // detailCall.
                        if (call != detailCall) return@withContext
                        if (result.isSuccessful) {
                            // Here id, type and category come from the API, and every other field
                            // comes from the scraped page already stored.
                            if (detailMovie != null) {

                                val detail = detailMovie!!
                                val movie = result.body()
                                movieDetailsLiveData.value = MovieDetailModel(
                                    id = movie?.id,
                                    type = movie?.type,
                                    poster = detail.poster,
                                    title = detail.title,
                                    category = movie?.category,
                                    stars = detail.stars,
                                    desc = detail.desc,
                                    ageRate = detail.ageRate,
                                    likedPercentage = detail.likedPercentage,
                                    imdb = detail.imdb,
                                    createYear = detail.createYear,
                                    publishDate = detail.publishDate,
                                    dubbing = detail.dubbing,
                                    play = detail.play,
                                    titleRelated = detail.titleRelated,
                                    related = detail.related,
                                    actorsTitle = detail.actorsTitle,
                                    actorsList = detail.actorsList,
                                    seasonList = detail.seasonList
                                )
                            } else {
                                // The API answered first, so its body is parked here.
                                // parsedDetailData later finds it non-null and does the merge and
                                // the publish.
                                detailMovie = result.body()
                            }

                        } else {
                            // Timeout and credential codes go to errorMovieDetailLiveData. Every
                            // other code falls through to the generic error-body handling, which
                            // writes to errorLiveData.
                            when (result.code()) {
                                ErrorCodeApi.TIMEOUT_CONNECTION -> {
                                    errorMovieDetailLiveData.value = result.message()
                                }
                                ErrorCodeApi.INVALID_TOKEN -> {
                                    errorMovieDetailLiveData.value  =
                                        "نام کاربری یا رمز عبور او نامعتبر است"
                                }
                                // This branch sets the same message text as the invalid-token
                                // branch above.
                                ErrorCodeApi.INVALID_USER_AND_PASS -> {
                                    errorMovieDetailLiveData.value  =
                                        "نام کاربری یا رمز عبور او نامعتبر است"
                                }

                                else -> {
                                    // Reads the whole error body. Example: a body of
                                    // {"message":"x"} posts "x", while a plain-text body "Bad"
                                    // makes JSONObject throw, so "Bad" is posted as is.
                                    result.errorBody()?.let {
                                        it.bytes()?.let { errorBody ->
                                            try {
                                                val apiError = JSONObject(String(errorBody))
                                                errorLiveData.value = apiError.getString("message")
                                            } catch (ex: Exception) {
                                                errorLiveData.value = String(errorBody)
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
            viewModelScope.launch(connectionLost) {
                // detailUrl!! throws inside the launched block when the URL is null.
                // connectionLost receives that exception, so it surfaces as a connection error.
                val input = GetDetailsMovieUseCase.Params.getDetail(model.detailUrl!!)
                val result = getDetailsMovieUseCase.invoke(input)
                withContext(Dispatchers.Main) {
                    if (call != detailCall) return@withContext
                    if (result.isSuccessful) {
                        val body = result.body()
                        // The page is parsed and handed to parsedDetailData, which either parks
                        // the scraped model or merges it with a parked API body.
                        val doc = Jsoup.parse(body?.string())
                        parsedDetailData(doc)
                    } else {
                        when (result.code()) {
                            // Only the timeout code is special-cased for the scrape. The
                            // credential codes are not checked here and go to the generic handler.
                            ErrorCodeApi.TIMEOUT_CONNECTION -> {errorMovieDetailLiveData.value  = result.message()}
                            else -> {
                                result.errorBody()?.let {
                                    it.bytes()?.let { errorBody ->
                                        try {
                                            val apiError = JSONObject(String(errorBody))
                                            errorLiveData.value = apiError.getString("message")
                                        } catch (ex: Exception) {
                                            errorLiveData.value = String(errorBody)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //region parsedDetailData
    private fun parsedDetailData(doc: Document) {
        // Each section is matched by its whole class attribute string, compared with ==, so a page
        // with an extra or reordered class name would not match. Every field starts as null or as
        // an empty list, and an unmatched section leaves its fields untouched.
        val elements = doc.getElementsByTag("section")
        var movieTitle: String? = null
        var movieUrl: String? = null
        var movieImage: String? = null
        var movieCategory: Category? = null
        val movieStars = ArrayList<String>()
        var movieDesc: String? = null
        var ageRate: String? = null
        var likePercentage: String? = null
        var imdb: String? = null
        var createYear: String? = null
        var publishDate: String? = null
        var dubbing: String? = null
        var relatedTitle: String? = null
        val relatedList = ArrayList<MovieModel>()
        var actorsListTitle: String? = null
        val actorsList = ArrayList<AgentsMovieModel>()
        val seasonList = ArrayList<SeasonModel>()


        for (section in elements) {
            if (section.attr("class") == "head-film-cover") {
                // Elements.attr returns the attribute of the first matched element that has it, or
                // an empty string when none does.
                movieImage = section.getElementsByTag("img").attr("src")
                movieTitle = section.getElementsByTag("h1").text()
                val div = section.getElementsByTag("div")
                for (item in div) {
                    if (item.attr("class") == "movie-year") {
                        createYear = item.text()
                    }
                    if (item.attr("class") == "IMDb_rank") {
                        // Jsoup's getElementsByTag includes the element itself, so index 0 is this
                        // IMDb div and index 1 is its first nested div. The size check guards that
                        // index.
                        if (item.getElementsByTag("div").size > 1)
                            imdb = item.getElementsByTag("div")[1].text()
                    }
                    if (item.attr("class") == "movie-like") {
                        likePercentage = item.text()
                    }
                    if (item.attr("class") == "site-dubbing") {
                        dubbing = item.text()
                    }

                    if (item.attr("class") == "movie-description") {
                        movieDesc = item.text()
                    }
                    if (item.attr("class") == "list_like") {
                        val a = item.getElementsByTag("a")
                        for (anchor in a) {
                            val url = anchor.attr("href")
                            // Any anchor whose href is neither "#" nor empty overwrites movieUrl,
                            // so the last such link in the list wins.
                            if (url != "#" && url.isNotEmpty()) {
                                movieUrl = url
                            }

                        }
                    }
                    if (item.attr("class") == "movie-stars") {
                        val a = item.getElementsByTag("a")
                        for (anchor in a) {
                            movieStars.add(anchor.text())
                        }
                    }
                    if (item.attr("class") == "movie-age_rank") {
                        ageRate = item.text()
                    }
                    if (item.attr("class") == "publish-date mb-2") {
                        if (item.getElementsByTag("span").size > 1)
                            // The element is a div, so these are descendant spans only. The second
                            // span holds the publish date.
                            publishDate = item.getElementsByTag("span")[1].text()
                    }
                }
            }
            if (section.attr("class") == "movie-trailer") {
                val div = section.getElementsByTag("div")
                for (item in div) {
                    if (item.attr("class") == "container-fluid") {
                        // The actors title is set when this container has a heading.
                        if (item.getElementsByTag("h2").isNotEmpty()) {
                            val actorsDiv = item.getElementsByTag("div")
                            for (actor in actorsDiv) {
                                // An actor card is recognised only by this exact class string. Its
                                // image, link, name (h4) and job (h5) are read from within the
                                // card.
                                if (actor.attr("class") == "col-6 col-sm-4 col-lg-2 d-flex justify-content-center") {
                                    val actorImage = actor.getElementsByTag("img").attr("src")
                                    val actorUrl = actor.getElementsByTag("a").attr("href")
                                    val actorInfo = actor.getElementsByTag("h4").text()
                                    val actorJob = actor.getElementsByTag("h5").text()
                                    actorsList.add(
                                        AgentsMovieModel(
                                            actorJob,
                                            actorInfo,
                                            actorImage,
                                            actorUrl
                                        )
                                    )
                                }
                            }
                            // The title is set even when no card matched, as long as the heading
                            // exists.
                            actorsListTitle = "بازیگران"
                        }
                    }
                }
            }
            if (section.attr("class") == "movie-related") {
                relatedTitle = section.getElementsByTag("h1").text()
                val div = section.getElementsByTag("div")
                var relatedUrl: String? = null
                for (item in div) {
                    if (item.attr("class") == "col-12 col-sm-6 col-lg-2") {
                        val a = item.getElementsByTag("a")
                        for (anchor in a) {
                            // The href of the last anchor in the card becomes that related item's
                            // detail URL.
                            relatedUrl = anchor.attr("href")
                        }
                        val name = item.getElementsByTag("h5").text()
                        val image = item.getElementsByTag("img").attr("src")
                        relatedList.add(MovieModel(detailUrl = relatedUrl, title = name, img = image))
                    }
                }
            }
            if (section.attr("class") == "movie-Season mt-3") {
                // Each list item yields one season, with the anchor text as its name and the
                // anchor href as its URL.
                val seasonElement = section.getElementsByTag("li")
                for (season in seasonElement) {
                    val name = season.getElementsByTag("a").text()
                    val url = season.getElementsByTag("a").attr("href")
                    seasonList.add(SeasonModel(name, url))
                }
            }
        }

        // Jsoup's text() and attr() return empty strings rather than null, so these fallbacks
        // apply only to fields whose element was never found. Example: if the page lacks the
        // head-film-cover section, movieTitle is still null and the title is taken from the API
        // body. The id, type and category always come from the API body.
        if (detailMovie != null) {
            movieTitle = movieTitle ?: detailMovie!!.title
            movieImage = movieImage ?: detailMovie!!.poster
            imdb = imdb ?: detailMovie!!.imdb
            likePercentage = likePercentage ?: detailMovie!!.likedPercentage
            createYear = createYear ?: detailMovie!!.createYear
            publishDate = publishDate ?: detailMovie!!.publishDate
            dubbing = dubbing ?: detailMovie!!.dubbing
            relatedTitle = relatedTitle ?: detailMovie!!.titleRelated
            actorsListTitle = actorsListTitle ?: detailMovie!!.actorsTitle
            movieUrl = movieUrl ?: detailMovie!!.play
            ageRate = ageRate ?: detailMovie!!.ageRate
            movieDesc = movieDesc ?: detailMovie!!.desc
            movieCategory = detailMovie!!.category

            // Both halves are present, so the merged model is published. The stars, related items,
            // actors and seasons come only from the scrape.
            movieDetailsLiveData.value = MovieDetailModel(
                id = detailMovie!!.id,
                type = detailMovie!!.type,
                poster = movieImage,
                title = movieTitle,
                category = movieCategory,
                stars = movieStars,
                desc = movieDesc,
                ageRate = ageRate,
                likedPercentage = likePercentage,
                imdb = imdb,
                createYear = createYear,
                publishDate = publishDate,
                dubbing = dubbing,
                play = movieUrl,
                titleRelated = relatedTitle,
                related = relatedList,
                actorsTitle = actorsListTitle,
                actorsList = actorsList,
                seasonList = seasonList
            )
        }else{
            // The scrape finished first, so the partial model is parked without an id, type or
            // category. The API callback fills those in when it arrives.
            detailMovie = MovieDetailModel(
                poster = movieImage,
                title = movieTitle,
                stars = movieStars,
                desc = movieDesc,
                ageRate = ageRate,
                likedPercentage = likePercentage,
                imdb = imdb,
                createYear = createYear,
                publishDate = publishDate,
                dubbing = dubbing,
                play = movieUrl,
                titleRelated = relatedTitle,
                related = relatedList,
                actorsTitle = actorsListTitle,
                actorsList = actorsList,
                seasonList = seasonList
            )
        }

    }

    //endregion

    //region parsedHomeData
    fun getAll() {
        // The try covers only the launch call itself; failures inside the coroutine go to
        // connectionLost.
        try {
            viewModelScope.launch(connectionLost) {
                val input = GetAllUseCase.Params.getAll()
                val result = getAllUseCase.invoke(input)
                withContext(Dispatchers.Main) {
                    if (result.isSuccessful) {
                        val body = result.body()
                        val doc = Jsoup.parse(body?.string())
                        // Only one of three outcomes happens per response. A logged-out title sets
                        // loginLiveData, the subscription title sets subscriptionLiveData, and any
                        // other logged-in page is parsed into homeLiveData.
                        if (isUserLoggedIn(doc)) {
                            if (doc.getElementsByTag("title").text()
                                    .contains("norlezo | خرید اشتراک")
                            ) {
                                subscriptionLiveData.value = ""
                            } else {
                                parsedHomeData(doc)
                            }
                        } else {
                            loginLiveData.value = true
                        }
                    } else {
                        // A failed response without an error body posts nothing.
                        result.errorBody()?.let {
                            it.bytes()?.let { errorBody ->
                                try {
                                    val apiError = JSONObject(String(errorBody))
                                    errorLiveData.value = apiError.getString("message")
                                } catch (ex: Exception) {
                                    errorLiveData.value = String(errorBody)
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun parsedHomeData(doc: Document) {
        // The token is stored before parsing, so a later failure in section parsing still leaves
        // the new token saved.
        saveToken(doc)

        val elements = doc.getElementsByTag("section")

        val sliderModel = ArrayList<Element>()
        val top10SliderModels = ArrayList<Element>()
        val sectionModels = ArrayList<Element>()

        // Slides are collected from the desktop slider and the top slider, and whole
        // movie-sections elements are kept for getMovieSections. Matching uses the exact class
        // string.
        for (elementSection in elements) {
            if (elementSection.attr("class") == "slider d-none d-md-block") {
                val slider = elementSection.getElementsByTag("div")
                for (sliderItem in slider) {
                    if (sliderItem.attr("class") == "swiper-slide") {
                        sliderModel.add(sliderItem)
                    }
                }
            }
            if (elementSection.attr("class") == "top-slider") {
                val top10Slider = elementSection.getElementsByTag("div")
                for (top10Item in top10Slider) {
                    if (top10Item.attr("class") == "swiper-slide") {
                        top10SliderModels.add(top10Item)
                    }
                }
            }
            if (elementSection.attr("class") == "movie-sections") {
                sectionModels.add(elementSection)
            }
        }

        // The middle HomeModel argument is passed as null. Only the desktop slider and the movie
        // sections feed this model.
        homeLiveData.value = HomeModel(
            getSlider(sliderModel),
            null,
            getMovieSections(sectionModels)
        )
    }

    //region getSlider
    private fun getSlider(sliderElement: ArrayList<Element>): ArrayList<SliderModel> {
        // Builds one SliderModel per slide element, taking the h4 text as the name, the h5 text as
        // the description and the first img src.
        val model = ArrayList<SliderModel>()
        for (item in sliderElement) {
            val title = item.getElementsByTag("h4").text()
            val subtitle = item.getElementsByTag("h5").text()
            val image = item.getElementsByTag("img").attr("src")
            var link: String? = null
            val anchors = item.getElementsByTag("a")
            for (anchor in anchors) {
                // The detail link is the href of the last anchor with this exact class. It stays
                // null when the slide has no such anchor.
                if (anchor.attr("class") == "more-detail-movie btn--ripple") {
                    link = anchor.attr("href")
                }
            }

            model.add(
                SliderModel(
                    img = image,
                    name = title,
                    description = subtitle,
                    detail = link
                )
            )
        }
        return model
    }
    //endregion

    private fun saveToken(doc: Document) {
        // Each meta tag named _token is saved in turn, so when there are several, the last one
        // saved is the one kept. Nothing is saved while App.mApplicationContext is null.
        val elements = doc.getElementsByTag("meta")
        for (metaItem in elements) {
            if (metaItem.attr("name") == "_token") {
                val token = metaItem.attr("content")
                App.mApplicationContext?.let { it.saveToken(token) }
            }
        }
    }


    //region getMovieSections
    private fun getMovieSections(sectionElements: ArrayList<Element>): List<MovieSectionModel> {
        // Turns each movie-sections element into a titled list of MovieModel items. A trailing
        // "view more" entry is added when the section has a link or is a collection slider.
        val movieSectionModels = ArrayList<MovieSectionModel>()
        for (section in sectionElements) {
            val sectionTitle: String
            val sectionLink: String?

            var isCollection = false

            val sectionMovies = ArrayList<MovieModel>()

            val h3 = section.getElementsByTag("h3")
            var link: String? = null
            // getAllElements includes each h3 and all its descendants, and every non-empty href
            // found overwrites link, so the last one wins.
            for (item in h3) {
                val a = item.getAllElements()
                for (element in a) {
                    val url = element.getElementsByTag("a").attr("href")
                    if (url.isNotEmpty()) {
                        link = url
                    }
                }
            }
            sectionLink = link
            // The title is the first direct text node across the section's h3 elements. A section
            // with no such text throws here, and the exception reaches connectionLost.
            sectionTitle = (h3.textNodes()[0] as TextNode).text()
            val slider = section.getElementsByTag("div")
            // The div list is in document order, so the collection container is met before its own
            // slides. Once isCollection is set, it stays true for the rest of this section.
            for (sliderItem in slider) {
                if (sliderItem.attr("class") == "swiper-container CollectionSlider") {
                    isCollection = true
                }
                if (sliderItem.attr("class") == "swiper-slide") {
                    val itemUrl = sliderItem.getElementsByTag("a").attr("href")
                    val onclick = sliderItem.getElementsByTag("a").attr("onclick")
                    // The id comes from the anchor's onclick call, taken as its second argument.
                    val id = extractMethodParameters(onclick)
                    // Collection slides read their name from the first direct text of the h2;
                    // other slides use the text of the h5.
                    val name = if (isCollection) {
                        (sliderItem.getElementsByTag("h2").textNodes()[0] as TextNode).text()
                    } else {
                        sliderItem.getElementsByTag("h5").text()
                    }

                    val image = sliderItem.getElementsByTag("img").attr("src")

                    val spans = sliderItem.getElementsByTag("span")
                    val publishDate = spans.getOrNull(0)?.text()
                    val duration = spans.getOrNull(1)?.text()
                    val quality = spans.getOrNull(2)?.text()

                    // Items are marked as recently watched when the trimmed section title equals
                    // that fixed heading.
                    val isTimeWatched = sectionTitle.trim() == "به تازگی مشاهده کرده اید"
                    sectionMovies.add(
                        MovieModel(
                            id = id,
                            title = name,
                            img = image,
                            detailUrl = itemUrl,
                            isCollectionSlider = isCollection,
                            isRecently = isTimeWatched
                        )
                    )
                }
            }
            // Example: a section with a non-empty link gets an extra entry whose detailUrl is that
            // link. A collection section gets this entry even when its link is null.
            if (!sectionLink.isNullOrEmpty() || isCollection) {
                sectionMovies.add(
                    MovieModel(
                        id = null, title = "مشاهده بیشتر", img = null, detailUrl = sectionLink,
                        isCollectionSlider = isCollection
                    )
                )
            }
            // The section with this fixed title is dropped from the result, although its items
            // were built above.
            if (sectionTitle.trim() != "تازه ترین وبلاگ ها") {
                movieSectionModels.add(
                    MovieSectionModel(
                        title = sectionTitle,
                        viewAll = sectionLink,
                        movies = sectionMovies
                    )
                )
            }
        }

        return movieSectionModels
    }

    /**
     * Collects every comma-separated argument from every parenthesised group, then returns the
     * second argument with its single quotes removed. Example: "open('a', '42')" gives ["'a'",
     * "'42'"] and returns "42". With fewer than two arguments, it returns an empty string.
     */
    private fun extractMethodParameters(onclickAttr: String): String {
        // Extract the content inside parentheses
        val regex = "\\((.*?)\\)".toPattern()
        val matcher = regex.matcher(onclickAttr)

        val parameters = mutableListOf<String>()
        while (matcher.find()) {
            // The group is lazy, so each match stops at the first closing parenthesis. Arguments
            // that contain their own parentheses would therefore be split.
            val paramsString = matcher.group(1)
            parameters.addAll(paramsString.split(",").map { it.trim() })
        }

        return if (parameters.size > 1) {
            parameters[1].filterNot { it == '\'' }
        } else
            ""
    }
    //endregion

    //endregion

    //region getDetailCollection
    fun getDetailCollection(url: String, image: String) {
        // Loads a collection page through the more-data use case. The image passed in is reused as
        // the poster of the published model.
        try {
            viewModelScope.launch(connectionLost) {
                val input = GetMoreDataUseCase.Params.getMoreData(url)
                val result = moreDataUseCase.invoke(input)
                withContext(Dispatchers.Main) {
                    if (result.isSuccessful) {
                        val body = result.body()
                        val doc = Jsoup.parse(body?.string())
                        parsedData(doc, image)
                    } else {
                        result.errorBody()?.let {
                            it.bytes()?.let { errorBody ->
                                try {
                                    // The error body handling here works the same way as in
                                    // getAll.
                                    errorLiveData.value = JSONObject(String(errorBody)).getString("message")
                                } catch (ex: Exception) {
                                    errorLiveData.value = String(errorBody)
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Publishes into movieDetailsLiveData rather than a separate field, so the detail observers
     * also receive collection pages.
     */
    private fun parsedData(doc: Document, image: String) {
        val elements = doc.getElementsByTag("section")
        val movieSectionModels = ArrayList<Element>()

        val titleSection = doc.getElementsByTag("section")
        val titles = titleSection.text()
        var sectionTitle = ""

        for (section in elements) {
            if (section.attr("class") == "movie-sections") {
                // With several movie-sections elements, the h2 text of the last one becomes the
                // title.
                sectionTitle = section.getElementsByTag("h2").text()
                val movieSection = section.getElementsByTag("div")
                for (item in movieSection) {
                    if (item.attr("class") == "col-6 col-md-2 mb-5") {
                        movieSectionModels.add(item)
                    }
                }
            }
        }

        // The description is the combined text of all section elements on the page.
        movieDetailsLiveData.value = MovieDetailModel(
            poster = image,
            title = sectionTitle,
            desc = titles,
        )
    }
    //endregion


}
