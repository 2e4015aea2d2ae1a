/*
 * Scrapes HTML pages and calls a detail API to fill LiveData for a home screen and a movie detail
 * screen. getMovies fetches the home page and checks its title to decide whether the session is
 * logged in. It then stores the page's _token meta value and turns each movie-sections block into
 * MovieSectionModel lists on homeLiveData. getMovieDetail starts two coroutines, one for the API
 * and one scraping the movie page; they meet on the main thread through detailMovie, and the
 * second to arrive publishes the merged model. Failures go to the error LiveData fields, and
 * exceptions thrown inside the coroutines go to connectionLost.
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
import com.norlezo.live.features.domain.usecases.getMovies.GetMoviesUseCase
import com.norlezo.live.features.presentation.app.App
import com.norlezo.live.features.presentation.model.AgentsMovieModel
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.model.MovieSectionModel
import com.norlezo.live.features.presentation.model.SeasonModel
import com.norlezo.live.features.presentation.ui.home.model.HomeModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import java.util.regex.Pattern

/**
 * detailMovie is read and written inside withContext(Dispatchers.Main) blocks, so the two halves
 * of a detail request never check and set it at the same time.
 */
class MovieViewModel @Inject constructor(
    private val getMoviesUseCase: GetMoviesUseCase,
    private val getMovieDetailUseCase: GetMovieDetailUseCase,
    private val getDetailsMovieUseCase: GetDetailsMovieUseCase
) : ViewModel() {

    /**
     * Written once for each successful home request whose page passes isUserLoggedIn.
     */
    val homeLiveData = MutableLiveData<HomeModel>()
    /**
     * Set to true when the home request succeeds but isUserLoggedIn rejects the page; nothing here
     * ever sets it to false.
     */
    val loginLiveData = MutableLiveData<Boolean>()
    /**
     * Receives the "message" field of a JSON error body, or the whole body as text when that
     * fails; both home and detail requests write here for status codes without a dedicated branch.
     */
    val errorLiveData = MutableLiveData<String>()
    /**
     * Detail-only errors: the two credential and token status codes and the timeout code.
     */
    val errorMovieDetailLiveData = MutableLiveData<String>()
    /**
     * Only connectionLost writes here, using postValue so the write works from whatever thread the
     * failing coroutine was on.
     */
    val errorConnection = MutableLiveData<String>()
    /**
     * Set only when both halves of the same getMovieDetail call have succeeded.
     */
    val movieDetailLiveData = MutableLiveData<MovieDetailModel>()
    /**
     * Holds whichever half of the current detail request arrived first: the API body, or the
     * partial model built by parsedDetailData. The second half finds it non-null and publishes the
     * merge.
     */
    private var detailMovie: MovieDetailModel? = null
    // Counts getMovieDetail calls; an answer whose call is not the latest is dropped.
    private var detailCall = 0
    // An answer cut off halfway (or a page the parsers cannot read) is shown as a connection error.
    private val connectionLost = CoroutineExceptionHandler { _, _ -> errorConnection.postValue(Strings.TIMEOUT_ERROR) }
    fun getMovies() {
        try {
            // launch returns at once, so the surrounding try only sees errors raised while
            // starting the coroutine; exceptions inside the block, such as index errors from
            // getMovieSections, go to connectionLost.
            viewModelScope.launch(connectionLost) {
                val result = getMoviesUseCase.invoke(GetMoviesUseCase.Params.getMovies())
                // LiveData.value may only be assigned on the main thread, and this switch makes
                // the direct assignments below legal; parsing also runs here.
                withContext(Dispatchers.Main) {
                    if (result.isSuccessful) {
                        // The whole body is read into one string and parsed as HTML; a successful
                        // status alone is not trusted, so isUserLoggedIn must accept the page
                        // before any scraping.
                        val response = Jsoup.parse(result?.body()?.string())
                        if (isUserLoggedIn(response)) {
                            parsedData(response)
                        } else {
                            loginLiveData.value = true
                        }
                    } else {
                        // The error body is decoded as UTF-8. When there is no error body, nothing
                        // is published.
                        result?.errorBody()?.bytes()?.let { error ->
                            try {
                                val errorObject =
                                    JSONObject(error.toString(Charsets.UTF_8))
                                errorLiveData.value = errorObject.getString("message")
                            } catch (exception: Exception) {
                                // Fallback when the body is not JSON or has no "message" key. For
                                // example, {"message":"x"} publishes x, while a plain-text body is
                                // published exactly as received.
                                errorLiveData.value = error.toString(Charsets.UTF_8)
                            }
                        }
                    }

                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The token is saved before any scraping, so a later getMovieDetail can read it through
     * getToken. Class checks here and below compare the whole class attribute for exact equality,
     * so an element whose classes come in another order, or with an extra class, is not matched.
     */
    private fun parsedData(response: Document) {
        // save token
        saveToken(response)
        // Home Slider
        val sliderItems = mutableListOf<Element>()
        val sliderItemsMobile = mutableListOf<Element>()
        val movieSectionsItems = mutableListOf<Element>()
        response.getElementsByTag("section").forEach { element ->
            if (element.attr("class") == "slider d-none d-md-block") {
                val movieSlider = element.getElementsByTag("div").filter { element1 ->
                    element1.attr("class") == "swiper-slide"
                }
                movieSlider.forEach { item ->
                    sliderItems.add(item)
                }
            }
            if (element.attr("class") == "top-slider") {
                val movieSliderItemsMobile = element.getElementsByTag("div").filter { element1 ->
                    element1.attr("class") == "swiper-slide"
                }
                movieSliderItemsMobile.forEach { item ->
                    sliderItemsMobile.add(item)
                }
            }
            // Only sections whose class is exactly movie-sections reach the HomeModel, and
            // getElementsByTag keeps them in page order.
            if (element.attr("class") == "movie-sections") {
                movieSectionsItems.add(element)
            }
        }
        // The first two HomeModel slots are passed as null; only the section list reaches the UI.
        val homeModel =
            HomeModel(null, null, getMovieSections(movieSectionsItems))
        homeLiveData.value = homeModel
    }

    /**
     * Each meta named _token has its content handed to the context's saveToken in document order.
     * When App.mApplicationContext is null, nothing is stored.
     */
    private fun saveToken(response: Document) {
        response.getElementsByTag("meta").forEach { meta ->
            if (meta.attr("name") == "_token") {
                App.mApplicationContext?.let { context ->
                    context.saveToken(meta.attr("content"))
                }
            }
        }
    }

    /**
     * For each section this builds the "more" URL from its h3 and the title from that h3's first
     * direct text node. It then adds one MovieModel per swiper-slide div, plus an optional
     * trailing link entry.
     */
    private fun getMovieSections(sectionsItems: MutableList<Element>): List<MovieSectionModel> {
        val list = mutableListOf<MovieSectionModel>()
        sectionsItems.forEach { movieSectionElement ->
            val movies = mutableListOf<MovieModel>()
            var mSectionMovieUrl: String? = null

            // allElements holds the h3 itself and all its descendants, and Elements.attr returns
            // the href of the first anchor that has one. The last element whose subtree yields a
            // non-empty href therefore sets mSectionMovieUrl; for <h3>Drama <a
            // href="/x">…</a></h3> it is /x.
            movieSectionElement.getElementsByTag("h3").apply {
                forEach { hTag ->
                    val hTagElements = hTag.allElements
                    hTagElements.forEach { element ->
                        val href =
                            element.getElementsByTag("a").attr("href")
                        if (href.isNotEmpty())
                            mSectionMovieUrl =
                                href
                    }
                }
            }
            // textNodes() returns only direct text children, so the example above yields the text
            // before the anchor. A section with no h3, or an h3 with no direct text, throws an
            // index error, and the whole getMovies call ends in connectionLost.
            val sectionTitle =
                movieSectionElement.getElementsByTag("h3").textNodes()[0].text()

            var isSlider = false
            // Divs are visited in document order, so once the CollectionSlider container is seen,
            // every later slide in this section counts as a slider item; slides before it do not.
            movieSectionElement.getElementsByTag("div").forEach { divTag ->
                if (divTag.attr("class") == "swiper-container CollectionSlider") {
                    isSlider = true
                }
                if (divTag.attr("class") == "swiper-slide") {
                    val movieDetailUrl = divTag.getElementsByTag("a").attr("href")
                    val id =
                        extractMethodParameters(divTag.getElementsByTag("a").attr("onclick"))
                    // Slider cards take the first direct text node of their h2 and throw like the
                    // section title when there is none; other cards use the full h5 text.
                    var movieTitle = if (isSlider) {
                        divTag.getElementsByTag("h2").textNodes()[0].text()
                    } else {
                        divTag.getElementsByTag("h5").text()
                    }
                    val moviePoster = divTag.getElementsByTag("img").attr("src")
                    val span = divTag.getElementsByTag("span")
                    var movieLikedPercentage: String? = null
                    var movieImdb: String? = null
                    var movieCategory: String? = null
                    // Spans fill fixed positions: category, then IMDb, then liked percentage. Two
                    // spans "Drama" and "7.5" give category Drama, IMDb 7.5 and a null percentage;
                    // spans after the third are ignored.
                    if (span.size > 2) {
                        movieCategory = span[0].text()
                        movieImdb = span[1].text()
                        movieLikedPercentage = span[2].text()
                    } else if (span.size == 2) {
                        movieCategory = span[0].text()
                        movieImdb = span[1].text()

                    } else if (span.size == 1) {
                        movieCategory = span[0].text()
                    }
                    movies.add(
                        MovieModel(
                            id,
                            movieTitle,
                            moviePoster,
                            movieDetailUrl,
                            movieImdb,
                            movieLikedPercentage,
                            movieCategory,
                            isSlider,
                            true
                        )
                    )
                }
            }
            // A trailing entry with a fixed label, null id and null poster, pointing at the
            // section URL, is added when the h3 had a link or the section is a slider. For a
            // slider without a link, its URL is null.
            if ((mSectionMovieUrl != null && mSectionMovieUrl!!.isNotEmpty()) || isSlider)
                movies.add(
                    MovieModel(
                        null, "مشاهده بیشتر", null, mSectionMovieUrl, null, null, null,
                        isSlider
                    )
                )
            list.add(MovieSectionModel(sectionTitle, mSectionMovieUrl, movies))
        }
        return list

    }

    // returns the second argument of the onclick call, without quotes
    private fun extractMethodParameters(onclickAttr: String): String {
        // Example: onclick "open(12, 'ab3')" gives one match "12, 'ab3'", which is split and
        // trimmed into 12 and 'ab3'; dropping the quotes returns ab3. Arguments of every
        // parenthesised group are pooled, so "f(1) g(2)" returns 2, and fewer than two pooled
        // arguments return "".
        val pattern = Pattern.compile("\\((.*?)\\)")
        val matcher = pattern.matcher(onclickAttr)

        val parameters = ArrayList<String>()
        while (matcher.find()) {
            val params = matcher.group(1).split(",").map { it.trim() }
            parameters.addAll(params)
        }
        return if (parameters.size > 1) parameters[1].filter { it != '\'' } else ""
    }

    /**
     * The order in which the two halves arrive does not matter, because each one either parks its
     * result in detailMovie or merges with the other's. model.id and model.detailUrl must be
     * non-null; the !! sits inside the coroutines, so a null ends in connectionLost rather than at
     * the call site.
     */
    fun getMovieDetail(model: MovieModel) {
        // Cleared for this call; answers of an earlier call that arrive later are dropped below.
        detailMovie = null
        // Example: two quick calls take numbers 1 and 2. An answer tagged 1 that arrives after
        // detailCall became 2 returns before touching detailMovie, so it is never merged into call
        // 2's result.
        val call = ++detailCall
        try {
            // movie detail
            viewModelScope.launch(connectionLost) {
                // The stored token is sent with the id. The API answer supplies only id, type and
                // category to the published model; the page supplies everything else.
                val result = getMovieDetailUseCase.invoke(
                    GetMovieDetailUseCase.Params.getMovieDetail(
                        model.id!!, App.mApplicationContext?.let { it.getToken() }.toString()
                    )
                )
                withContext(Dispatchers.Main) {
                    if (call != detailCall) return@withContext
                    if (result.isSuccessful) {
                        // The scraped half has already landed, so merge: id, type and category
                        // come from the API, and the rest from the scraped model. The positions
                        // passed as null stay null, as they do when the page half publishes.
                        if (detailMovie != null) {
                            movieDetailLiveData.value =
                                MovieDetailModel(
                                    result.body()?.id,
                                    result.body()?.type,
                                    detailMovie?.poster,
                                    detailMovie?.title,
                                    null,
                                    result.body()?.category,
                                    detailMovie?.stars, detailMovie?.desc, null, null,
                                    detailMovie?.ageRate, detailMovie?.likedPercentage,
                                    detailMovie?.imdb, detailMovie?.createYear,
                                    detailMovie?.publishDate, detailMovie?.dubbing,
                                    detailMovie?.play, detailMovie?.titleRelated, detailMovie?.related,
                                    detailMovie?.actorsTitle, detailMovie?.actorsList,
                                    detailMovie?.seasonList
                                )
                        } else {
                            // The page half has not arrived yet, so the API body waits here for
                            // parsedDetailData to merge.
                            detailMovie = result.body()
                        }
                    } else {
                        // Both credential codes publish the same fixed message, and the timeout
                        // code publishes the HTTP status message. Every other code falls to the
                        // JSON "message" handling, which writes the general errorLiveData.
                        val status = result?.code()
                        if (status == ErrorCodeApi.INVALID_USER_AND_PASS) {
                            errorMovieDetailLiveData.value =
                                "نام کاربری یا رمز عبور او نامعتبر است"
                        } else if (status == ErrorCodeApi.INVALID_TOKEN) {
                            errorMovieDetailLiveData.value =
                                "نام کاربری یا رمز عبور او نامعتبر است"
                        } else if (status == ErrorCodeApi.TIMEOUT_CONNECTION) {
                            errorMovieDetailLiveData.value =
                                result.message()
                        } else {
                            result?.errorBody()?.bytes()?.let { error ->
                                try {
                                    val errorObject =
                                        JSONObject(error.toString(Charsets.UTF_8))
                                    errorLiveData.value = errorObject.getString("message")
                                } catch (exception: Exception) {
                                    errorLiveData.value = error.toString(Charsets.UTF_8)
                                }
                            }
                        }
                    }
                }
            }
            // streams detail
            viewModelScope.launch(connectionLost) {
                // Fetches the movie's page at detailUrl in parallel with the API request above.
                val result = getDetailsMovieUseCase.invoke(
                    GetDetailsMovieUseCase.Params.getDetail(model.detailUrl!!)
                )
                withContext(Dispatchers.Main) {
                    // Same staleness check as the API half, made before parsing so a page from an
                    // older call never reaches detailMovie.
                    if (call != detailCall) return@withContext
                    if (result.isSuccessful) {
                        val response = Jsoup.parse(result?.body()?.string())
                        // parsed detail
                        parsedDetailData(response)
                    } else {
                        // Only the timeout code gets a detail-specific message for the page
                        // request; credential codes are not special-cased here.
                        if (result?.code() == ErrorCodeApi.TIMEOUT_CONNECTION) {
                            errorMovieDetailLiveData.value =
                                result.message()
                        } else {
                            result?.errorBody()?.bytes()?.let { error ->
                                try {
                                    val errorObject =
                                        JSONObject(error.toString(Charsets.UTF_8))
                                    errorLiveData.value = errorObject.getString("message")
                                } catch (exception: Exception) {
                                    errorLiveData.value = error.toString(Charsets.UTF_8)
                                }
                            }
                        }
                    }

                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Scans sections by exact class: the cover (image, title and facts), the trailer (cast),
     * related titles and seasons. Values that are not found stay null, and the lists stay empty.
     */
    private fun parsedDetailData(response: Document) {
        var detailImage: String? = null
        var movieTitle: String? = null
        var movieLikedPercentage: String? = null
        var movieImdb: String? = null
        var movieCreatedYear: String? = null
        var movieAgeRate: String? = null
        var moviePublishDate: String? = null
        var movieLang: String? = null
        var movieStory: String? = null
        var moviePlay: String? = null
        var movieStars = mutableListOf<String>()
        var agents = mutableListOf<AgentsMovieModel>()
        var reference = mutableListOf<MovieModel>()
        var referenceTitle: String? = null
        var agentTitle: String? = null
        var seasonList = mutableListOf<SeasonModel>()
        response.getElementsByTag("section").forEach { detailSectionElements ->
            if (detailSectionElements.attr("class") == "head-film-cover") {
                detailImage =
                    detailSectionElements.getElementsByTag("img").attr("src")
                movieTitle =
                    detailSectionElements.getElementsByTag("h1").text()
                detailSectionElements.getElementsByTag("div").forEach { divTag ->
                    if (divTag.attr("class") == "movie-year") {
                        movieCreatedYear = divTag.text()
                    }
                    // getElementsByTag includes the element itself, so index 0 is the IMDb_rank
                    // div and index 1 is its first nested div, which holds the value. The size
                    // check skips a rank box that has no nested div.
                    if (divTag.attr("class") == "IMDb_rank" &&
                        divTag.getElementsByTag("div").size > 1
                    ) {
                        movieImdb = divTag.getElementsByTag("div")[1].text()
                    }
                    if (divTag.attr("class") == "movie-like") {
                        movieLikedPercentage = divTag.text()
                    }
                    if (divTag.attr("class") == "site-dubbing") {
                        movieLang = divTag.text()
                    }
                    if (divTag.attr("class") == "movie-description") {
                        movieStory = divTag.text()
                    }
                    // Each usable anchor overwrites moviePlay, so the last anchor whose href is
                    // neither empty nor "#" wins.
                    if (divTag.attr("class") == "list_like") {
                        divTag.getElementsByTag("a").forEach { urlA ->
                            val url = urlA.attr("href")
                            if (url != null && url != "#" && url.isNotEmpty())
                                moviePlay = url
                        }
                    }
                    if (divTag.attr("class") == "movie-stars") {
                        divTag.getElementsByTag("a").forEach { urlA ->
                            movieStars.add(urlA.text())
                        }
                    }
                    if (divTag.attr("class") == "movie-age_rank") {
                        movieAgeRate = divTag.text()
                    }
                    // Here the search is for spans, so index 1 is the second span inside the date
                    // div; the first is passed over.
                    if (divTag.attr("class") == "publish-date mb-2" &&
                        divTag.getElementsByTag("span").size > 1
                    ) {
                        moviePublishDate = divTag.getElementsByTag("span")[1].text()
                    }

                }

            }
            // Cast cards are read only from container-fluid divs that have an h2. agentTitle is
            // set to a fixed label whenever such a container exists, even if it holds no cards.
            if (detailSectionElements.attr("class") == "movie-trailer") {
                detailSectionElements.getElementsByTag("div").forEach { container ->
                    if (container.attr("class") == "container-fluid" &&
                        container.getElementsByTag("h2").isNotEmpty()
                    ) {
                        container.getElementsByTag("div").forEach { divTag ->
                            if (divTag.attr("class") ==
                                "col-6 col-sm-4 col-lg-2 d-flex justify-content-center"
                            ) {
                                val movieAvatar =
                                    divTag.getElementsByTag("img").attr("src")
                                val urls =
                                    divTag.getElementsByTag("a").attr("href")
                                val faName =
                                    divTag.getElementsByTag("h4").text()
                                val enName =
                                    divTag.getElementsByTag("h5").text()
                                agents.add(
                                    AgentsMovieModel(
                                        enName,
                                        faName,
                                        movieAvatar,
                                        urls
                                    )
                                )
                            }
                        }
                        agentTitle = "بازیگران"
                    }
                }
            }
            // Each related card takes its title from its h5, its poster from its first img, and
            // its URL from the href of its last anchor.
            if (detailSectionElements.attr("class") == "movie-related") {
                var relatedUrl: String? = null
                referenceTitle =
                    detailSectionElements.getElementsByTag("h1").text()
                detailSectionElements.getElementsByTag("div").forEach { divTag ->
                    if (divTag.attr("class") == "col-12 col-sm-6 col-lg-2") {
                        divTag.getElementsByTag("a").forEach { anchor ->
                            relatedUrl = anchor.attr("href")
                        }
                        val title =
                            divTag.getElementsByTag("h5").text()
                        val poster =
                            divTag.getElementsByTag("img").attr("src")
                        reference.add(
                            MovieModel(
                                null, title,
                                poster, relatedUrl
                            )
                        )
                    }
                }
            }
            // One SeasonModel per li: the anchors' text becomes the name, and the first anchor's
            // href becomes the URL.
            if (detailSectionElements.attr("class") == "movie-Season mt-3") {
                detailSectionElements.getElementsByTag("li").forEach { seasonTag ->
                    val name = seasonTag.getElementsByTag("a").text()
                    val url = seasonTag.getElementsByTag("a").attr("href")
                    seasonList.add(SeasonModel(name, url))
                }
            }
        }
        // Mirrors the API half: when the API body is already waiting, publish with its id, type
        // and category; otherwise park the scraped fields with those three left null.
        if (detailMovie != null) {
            movieDetailLiveData.value = MovieDetailModel(
                detailMovie?.id, detailMovie?.type, detailImage,
                movieTitle, null, detailMovie?.category, movieStars, movieStory, null,
                null, movieAgeRate, movieLikedPercentage, movieImdb, movieCreatedYear,
                moviePublishDate,
                movieLang, moviePlay, referenceTitle, reference, agentTitle, agents,
                seasonList
            )
        } else {
            // This partial model keeps every scraped field, related titles, cast and seasons
            // included, for the API branch to publish.
            detailMovie = MovieDetailModel(
                null, null, detailImage,
                movieTitle, null, null, movieStars, movieStory, null,
                null, movieAgeRate, movieLikedPercentage, movieImdb, movieCreatedYear,
                moviePublishDate,
                movieLang, moviePlay, referenceTitle, reference, agentTitle, agents,
                seasonList
            )
        }
    }

    /**
     * Only the first title element is checked. Containing the first fixed marker returns false,
     * and containing the second returns true; because the first check runs first, a title with
     * both markers counts as logged out.
     */
    private fun isUserLoggedIn(response: Document): Boolean {
        val tagTitle = response.getElementsByTag("title")
        if (tagTitle != null && !tagTitle.isEmpty()) {
            val homePageTitle = tagTitle.get(0)
            if (homePageTitle?.let { it.text().contains("norlezo | ورود") } == true) {
                return false
            } else if (homePageTitle?.let {
                    it.text().contains("norlezo | فیلم ها")
                } == true) {
                return true
            }
        }
        // A page with no title, or a title with neither marker, is treated as logged out, which
        // sends getMovies to loginLiveData.
        return false
    }

}
