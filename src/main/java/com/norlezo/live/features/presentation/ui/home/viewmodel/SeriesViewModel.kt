/*
 * Loads a series listing page and per-title detail data, and publishes results and errors through
 * LiveData. getSeries fetches HTML and checks the page title to decide whether the user is signed
 * in. It then stores the page's _token meta value and turns the movie-section blocks into a
 * HomeModel. getMovieDetail sends two requests at once: an API detail call that carries the stored
 * token, and a scrape of the title's detail page. The two answers are merged through the shared
 * detailMovie field on the main thread. Parsing matches exact class attribute strings on Jsoup
 * elements, so an element whose class list differs by even one word is skipped.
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
import com.norlezo.live.features.domain.usecases.getSeries.GetSeriesUseCase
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

/**
 * The series and detail-page use cases return raw HTTP responses whose body is HTML text. The
 * movie-detail use case returns a response whose body is already a MovieDetailModel.
 */
class SeriesViewModel @Inject constructor(private val getSeriesUseCase: GetSeriesUseCase,private val getMovieDetailUseCase: GetMovieDetailUseCase,private val getDetailsMovieUseCase: GetDetailsMovieUseCase) : ViewModel() {
    /**
     * Receives the HomeModel built by parsedData after a successful series fetch whose page looks
     * signed in.
     */
    val seriesLiveData = MutableLiveData<HomeModel>()
    /**
     * Set to true when the fetched series page does not pass isUserLoggedIn; parsedData is skipped
     * in that case.
     */
    val loginLiveData = MutableLiveData<Boolean>()
    /**
     * Receives the message field of a JSON error body, or the raw body text when that fails. It is
     * used by getSeries and by detail failures outside the specially handled status codes.
     */
    val errorLiveData = MutableLiveData<String>()
    /**
     * Gets a fixed text for the two credential status codes and the HTTP reason phrase for the
     * timeout code.
     */
    val errorMovieDetailLiveData = MutableLiveData<String>()
    /**
     * Written with postValue because the exception handler is not guaranteed to run on the main
     * thread.
     */
    val errorConnection = MutableLiveData<String>()
    /**
     * Set only by whichever detail response completes the merge, so it never carries just one
     * half.
     */
    val movieDetailLiveData = MutableLiveData<MovieDetailModel>()
    /**
     * Holds whichever half arrives first: either the API model as returned, or a scraped model
     * whose id, type and category are null.
     */
    private var detailMovie: MovieDetailModel? = null
    // Counts getMovieDetail calls; an answer whose call is not the latest is dropped.
    private var detailCall = 0
    // An answer cut off halfway (or a page the parsers cannot read) is shown as a connection error.
    private val connectionLost = CoroutineExceptionHandler { _, _ -> errorConnection.postValue(Strings.TIMEOUT_ERROR) }

    fun getSeries() {
        // Exceptions thrown inside the coroutine never reach this catch, because launch returns at
        // once; they go to connectionLost instead.
        try {
            viewModelScope.launch(connectionLost) {
                val params = GetSeriesUseCase.Params.getSeries()
                val result = getSeriesUseCase.invoke(params)
                // LiveData.value must be set on the main thread, so the response is handled there
                // after the request suspends.
                withContext(Dispatchers.Main) {
                    if (result.isSuccessful) {
                        val doc = Jsoup.parse(result.body()?.string())
                        // When the page fails the title check, no token is saved and no sections
                        // are parsed.
                        if (isUserLoggedIn(doc)) {
                            parsedData(doc)
                        } else {
                            loginLiveData.value = true
                        }
                    } else {
                        // A failed response with no error body publishes nothing on any LiveData.
                        result.errorBody()?.let {
                            val responseString = it.bytes().let { it1 -> String(it1) }
                            try {
                                // With a body whose message field is x, the UI gets x. A
                                // plain-text or HTML body, or JSON without a message field, makes
                                // this throw, and the whole body text is published instead.
                                val obj = JSONObject(responseString)
                                errorLiveData.value = obj.getString("message")
                            } catch (e: Exception) {
                                errorLiveData.value = responseString
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getMovieDetail(data:MovieModel){
        // Cleared so every call starts a new merge. The first of the two responses below to finish
        // stores its half here, and the second publishes the combined model. If either request
        // fails, nothing is published. Answers of an earlier call are dropped.
        detailMovie = null
        // Example: a first tap sets detailCall to 1 and a second tap sets it to 2. Answers of the
        // first tap then carry call 1, fail the check below and are ignored.
        val call = ++detailCall
        try {
            // The API details and the scraped page are merged by whichever response arrives last.
            viewModelScope.launch(connectionLost) {
                // A null id or detailUrl throws inside its coroutine, and connectionLost then
                // posts the timeout text. The token is the one saveToken stored from the last
                // series page.
                val params = GetMovieDetailUseCase.Params.getMovieDetail(data.id!!, App.mApplicationContext?.let { it.getToken() }.toString())
                val result = getMovieDetailUseCase.invoke(params)
                withContext(Dispatchers.Main) {
                    // Both response blocks run on the main thread, so the read and the write of
                    // detailMovie for one response cannot interleave with the other response.
                    if (call != detailCall) return@withContext
                    if (result.isSuccessful) {
                        // API answer first: the body is kept as it is until the scraped page
                        // arrives.
                        if(detailMovie == null){
                            detailMovie = result.body()
                        }else{
                            // API answer second: id, type and category come from this body, and
                            // every other field comes from the scraped half stored earlier.
                            movieDetailLiveData.value = MovieDetailModel(
                                id = result.body()?.id,
                                type = result.body()?.type,
                                poster = detailMovie?.poster,
                                title = detailMovie?.title,
                                category = result.body()?.category,
                                stars = detailMovie?.stars,
                                desc = detailMovie?.desc,
                                ageRate = detailMovie?.ageRate,
                                likedPercentage = detailMovie?.likedPercentage,
                                imdb = detailMovie?.imdb,
                                createYear = detailMovie?.createYear,
                                publishDate = detailMovie?.publishDate,
                                dubbing = detailMovie?.dubbing,
                                play = detailMovie?.play,
                                titleRelated = detailMovie?.titleRelated,
                                related = detailMovie?.related,
                                actorsTitle = detailMovie?.actorsTitle,
                                actorsList = detailMovie?.actorsList,
                                seasonList = detailMovie?.seasonList
                            )
                        }
                    } else {
                        val statusCode = result.code()


                        // Both credential codes publish the same fixed text. The timeout code
                        // publishes the response's reason phrase.
                        when (statusCode) {
                            ErrorCodeApi.INVALID_TOKEN -> {
                                errorMovieDetailLiveData.value = "نام کاربری یا رمز عبور او نامعتبر است"
                            }
                            ErrorCodeApi.INVALID_USER_AND_PASS -> {
                                errorMovieDetailLiveData.value = "نام کاربری یا رمز عبور او نامعتبر است"
                            }
                            ErrorCodeApi.TIMEOUT_CONNECTION -> {
                                errorMovieDetailLiveData.value = result.message()
                            }
                            else -> {

                                // Any other status is reported on errorLiveData with the same
                                // JSON-or-raw rule used in getSeries.
                                result.errorBody()?.let {
                                    val responseString = it.bytes().let { it1 -> String(it1) }
                                    try {
                                        val obj = JSONObject(responseString)
                                        errorLiveData.value = obj.getString("message")
                                    } catch (e: Exception) {
                                        errorLiveData.value = responseString
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // Runs concurrently with the API request above, and either one may finish first.
            viewModelScope.launch(connectionLost) {
                val params = GetDetailsMovieUseCase.Params.getDetail(data.detailUrl!!)
                val result = getDetailsMovieUseCase.invoke(params)
                withContext(Dispatchers.Main) {
                    if (call != detailCall) return@withContext
                    if (result.isSuccessful) {
                        val doc = Jsoup.parse(result.body()?.string())
                        // parsedDetailData either stores the scraped half or publishes the merged
                        // model.
                        parsedDetailData(doc)
                    } else {
                        val statusCode = result.code()
                        // Only the timeout code is singled out here; the credential codes take the
                        // error-body path.
                        if(statusCode == ErrorCodeApi.TIMEOUT_CONNECTION)
                            errorMovieDetailLiveData.value = result.message()
                        else{
                            result.errorBody()?.let {
                                val responseString = it.bytes().let { it1 -> String(it1) }
                                try {
                                    val obj = JSONObject(responseString)
                                    errorLiveData.value = obj.getString("message")
                                } catch (e: Exception) {
                                    errorLiveData.value = responseString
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
     * Looks only at the first title element. A title holding the first marker gives false, even if
     * it also holds the second marker. Otherwise a title holding the second marker gives true. A
     * missing title or any other text gives false.
     */
    private fun isUserLoggedIn(doc: Document): Boolean {
        val title = doc.getElementsByTag("title")
        if(title != null){
            if(!title.isEmpty()){
                val element = title[0]
                return if (element != null && element.text() != null && element.text().contains("norlezo | ورود")) {
                    false
                } else if (element != null && element.text() != null && element.text().contains("norlezo | سریال")) {
                    true
                } else {
                    false
                }
            }else{
                return false
            }
        }else{
            return false
        }

    }

    /**
     * Fills the local fields from four kinds of section, chosen by their exact class value. A
     * section that never appears leaves its fields null and its lists empty.
     */
    private fun parsedDetailData(doc: Document) {
        var image: String? = null
        var title: String? = null
        var desc: String? = null
        var ageRate: String? = null
        var liked: String? = null
        var imdb: String? = null
        var createYear: String? = null
        var publish: String? = null
        var dubb: String? = null
        var player: String? = null
        var relatedTitle: String? = null
        val relateSeries = mutableListOf<MovieModel>()
        var actorsTitle: String? = null
        val agents = mutableListOf<AgentsMovieModel>()
        val seasonList = mutableListOf<SeasonModel>()
        val star = mutableListOf<String>()

        // A later section with the same class overwrites the single-valued fields and adds to the
        // lists.
        val elementSection = doc.getElementsByTag("section")
        elementSection?.forEach { it ->
            if(it.attr("class") == "head-film-cover"){
                // On Elements, attr returns the value of the first element that has the attribute,
                // and text joins the text of all matches with spaces.
                image = it.getElementsByTag("img").attr("src")
                title = it.getElementsByTag("h1").text()
                // getElementsByTag collects descendant divs at every depth, so nested blocks are
                // visited as well.
                val elementDiv = it.getElementsByTag("div")
                elementDiv.forEach {
                    if (it.attr("class") == "movie-year"){
                        createYear = it.text()
                    }
                    if (it.attr("class") == "IMDb_rank"){
                        // Jsoup counts the element itself in getElementsByTag, so index 0 is this
                        // div and index 1 is its first nested div. Without a nested div, imdb
                        // stays null.
                        if(it.getElementsByTag("div").size >1)
                        imdb = it.getElementsByTag("div").get(1).text()
                    }
                    if (it.attr("class") == "movie-like"){
                        liked = it.text()
                    }
                    if (it.attr("class") == "site-dubbing"){
                        dubb = it.text()
                    }
                    if (it.attr("class") == "movie-description"){
                        desc = it.text()
                    }
                    if (it.attr("class") == "list_like"){

                        val elementA = it.getElementsByTag("a")
                        elementA.forEach {
                            // Each anchor whose href is neither empty nor "#" overwrites player,
                            // so the last such link wins.
                            if(it.attr("href") != null && it.attr("href") != "#"){
                                if(!it.attr("href").isNullOrEmpty())
                                    player = it.attr("href")
                            }
                        }
                    }
                    if (it.attr("class") == "movie-stars"){
                        val els = it.getElementsByTag("a")
                        els.forEach {
                            // Adds one entry per anchor, in page order, including anchors with
                            // empty text.
                            star.add(it.text())
                        }

                    }
                    if (it.attr("class") == "movie-age_rank"){
                        ageRate = it.text()
                    }
                    if (it.attr("class") == "publish-date mb-2"){
                        // Index 1 is the second span under the div. With fewer than two spans,
                        // publish stays null.
                        if(it.getElementsByTag("span").size >1)
                           publish = it.getElementsByTag("span").get(1).text()
                    }
                }
            }
            if(it.attr("class") == "movie-trailer"){
                val elementDiv = it.getElementsByTag("div")
                elementDiv.forEach {
                    if(it.attr("class") == "container-fluid"){
                        val h2 = it.getElementsByTag("h2")
                        // actorsTitle is set when a container-fluid div under the trailer section has
                        // a heading.
                        if(h2.isNotEmpty()){
                            // This list also includes the container itself and every nested div.
                            // Only the exact card class is read from it.
                            val Divs = it.getElementsByTag("div")
                            if(Divs != null){
                                Divs.forEach {
                                    if(it.attr("class") == "col-6 col-sm-4 col-lg-2 d-flex justify-content-center"){
                                        val image_agent = it.getElementsByTag("img").attr("src")
                                        val url = it.getElementsByTag("a").attr("href")
                                        val name = it.getElementsByTag("h4").text()
                                        val role = it.getElementsByTag("h5").text()
                                        agents.add(AgentsMovieModel(role = role, name = name, img = image_agent, url = url))

                                    }
                                }
                            }
                            // A fixed heading text. It is set whenever a heading exists, even if
                            // no actor card matched.
                            actorsTitle = "بازیگران"
                        }
                    }
                }
            }
            if(it.attr("class") == "movie-related"){
                val Divs = it.getElementsByTag("div")
                // url is shared by all cards. Each card takes the href of its last anchor, and a
                // card with no anchor keeps the previous card's value.
                var url : String? = null
                relatedTitle = it.getElementsByTag("h1").text()
                Divs.forEach {
                    // Each matching card becomes one related MovieModel without an id.
                    if(it.attr("class") == "col-12 col-sm-6 col-lg-2"){
                        val a_relate = it.getElementsByTag("a")
                        a_relate?.forEach {
                           url = it.attr("href")
                        }
                        val name = it.getElementsByTag("h5").text()
                        val image_movie = it.getElementsByTag("img")?.attr("src")
                        relateSeries.add(
                            MovieModel(
                                title = name,
                                img = image_movie,
                                detailUrl = url
                            )
                        )
                    }
                }

            }
            if(it.attr("class") == "movie-Season mt-3"){
                val lis = it.getElementsByTag("li")
                // One SeasonModel per list item. The title joins all anchor texts, and the url is
                // the first anchor's href.
                lis?.forEach{it->
                    val title_season = it.getElementsByTag("a").text()
                    val url = it.getElementsByTag("a").attr("href")

                    seasonList.add(SeasonModel(title = title_season, url = url))

                }
            }

        }
        // Scraped page second: id, type and category come from the stored API half, and the rest
        // comes from this page.
        if(detailMovie != null){
            movieDetailLiveData.value = MovieDetailModel(
                id = detailMovie?.id,
                type = detailMovie?.type,
                poster = image,
                title = title,
                category = detailMovie?.category,
                stars = star,
                desc = desc,
                ageRate = ageRate,
                likedPercentage = liked,
                imdb = imdb,
                createYear = createYear,
                publishDate = publish,
                dubbing = dubb,
                play = player,
                titleRelated = relatedTitle,
                related = relateSeries,
                actorsTitle = actorsTitle,
                actorsList = agents,
                seasonList = seasonList
            )
        }else{
            // Scraped page first: stored without id, type or category until the API answer adds
            // them.
            detailMovie =  MovieDetailModel(
                poster = image,
                title = title,
                stars = star,
                desc = desc,
                ageRate = ageRate,
                likedPercentage = liked,
                imdb = imdb,
                createYear = createYear,
                publishDate = publish,
                dubbing = dubb,
                play = player,
                titleRelated = relatedTitle,
                related = relateSeries,
                actorsTitle = actorsTitle,
                actorsList = agents,
                seasonList = seasonList
            )
        }

    }

    private fun parsedData(doc: Document) {
        // The token is stored before parsing so that a later getMovieDetail call can send it.
        saveToken(doc)

        val liveList = arrayListOf<Element>()
        val sliderList = arrayListOf<Element>()
        val sectionList = arrayListOf<Element>()
        val elementSection = doc.getElementsByTag("section")
        elementSection?.forEach {
            if (it.attr("class") == "slider d-none d-md-block") {
                val el = it.getElementsByTag("div")
                el.forEach {
                    if (it.attr("class") == "swiper-slide") {
                        liveList.add(it)
                    }
                }
            }
            if (it.attr("class") == "top-slider") {
                val el = it.getElementsByTag("div")
                el.forEach {
                    if (it.attr("class") == "swiper-slide") {
                        sliderList.add(it)
                    }
                }
            }
            // Each movie-sections block becomes one MovieSectionModel, in page order.
            if (it.attr("class") == "movie-sections") {
                sectionList.add(it)
            }
        }
        seriesLiveData.value = HomeModel(null, null, getMovieSections(sectionList))
    }
    /**
     * Every meta element named _token is saved in turn, so the last one wins. Nothing is saved
     * while the application context is null.
     */
    private fun saveToken(doc: Document) {
        val metaEls = doc.getElementsByTag("meta")
        metaEls.forEach{element->
            if(element.attr("name") == "_token"){
                if (App.mApplicationContext != null) {
                    App.mApplicationContext!!.saveToken(element.attr("content"))
                }
            }
        }
    }
    /**
     * A null list gives an empty result. Each section yields one model holding the cards that
     * match either of the two card classes.
     */
    private fun getMovieSections(list:ArrayList<Element>?):MutableList<MovieSectionModel>{
        val movieSectionList = mutableListOf<MovieSectionModel>()
        var title: String? = null
        if(list != null){
            list.forEach {
                var movieList = mutableListOf<MovieModel>()
                // The texts of all h3 headings are joined. When that is empty, the h2 texts are
                // used instead.
                title = it.getElementsByTag("h3").text()
                if(title.isNullOrEmpty())
                    title = it.getElementsByTag("h2").text()
                val elDiv = it.getElementsByTag("div")
                elDiv.forEach { it ->
                    if(it.attr("class") == "swiper-slide"){
                        val url = it.getElementsByTag("a").attr("href")
                        val onclickText = it.getElementsByTag("a").attr("onclick")
                        val id = extractMethodParameters(onclickText)
                        val title = it.getElementsByTag("h5").text()
                        val image = it.getElementsByTag("img").attr("src")
                        var item1: String? = null
                        var item2: String? = null
                        var item3: String? = null
                        val elSpan = it.getElementsByTag("span")
                        if (elSpan.size > 2) {
                            item1 = elSpan[0].text()
                            item2 = elSpan[1].text()
                            item3 = elSpan[2].text()
                        } else if (elSpan.size == 2) {
                            item1 = elSpan[0].text()
                            item2 = elSpan[1].text()
                        } else if (elSpan.size == 1) {
                            item1 = elSpan[0].text()
                        }

                        movieList.add(
                            MovieModel(
                                id = id,
                                title = title,
                                img = image,
                                detailUrl = url
                            )
                        )

                    }
                    // Grid cards have no onclick parsing, so their MovieModel has no id.
                    if(it.attr("class") == "col-6 col-md-2 mb-5"){
                        val url = it.getElementsByTag("a").attr("href")
                        val title = it.getElementsByTag("h5").text()
                        val image = it.getElementsByTag("img").attr("src")

                        movieList.add(MovieModel(title = title, img = image, detailUrl = url))

                    }
                }
                // A section with no matching cards is still added, with an empty list.
                movieSectionList.add(MovieSectionModel(title, null, movieList))
            }
        }

        return movieSectionList
    }

    // Returns the second argument of the onclick call, without quotes.
    private fun extractMethodParameters(input: String): String {
        // The pattern is non-greedy, so each match stops at the first closing parenthesis.
        // Arguments from all matches are added to one list in order.
        val regex = "\\((.*?)\\)".toRegex()
        val matchResult = regex.findAll(input)
        val parameters = mutableListOf<String>()

        matchResult.forEach { result ->
            val params = result.groupValues[1].split(",")
            params.forEach { param ->
                parameters.add(param.trim())
            }
        }

        // Example: open(7, 'x12') gives the list 7 and 'x12', and after the quotes are removed it
        // returns x12. Input with fewer than two arguments, or none, returns an empty string.
        val secondParameter = if (parameters.size > 1) parameters[1] else ""
        return secondParameter.filter { it != '\''}
    }
}
