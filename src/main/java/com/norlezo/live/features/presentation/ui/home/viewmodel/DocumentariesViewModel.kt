/*
 * Loads a documentaries listing and per-title details for the screen, and reports results and
 * failures through LiveData fields that the screen observes. getDocumentaries fetches an HTML page
 * and checks its title with isUserLoggedIn. It then either raises loginLiveData or passes the
 * document to parsedData, which stores the page token and turns the matching sections into a
 * HomeModel through getMovieSections. getMovieDetail picks one of two use cases: a model with an
 * ID goes to a detail call whose body is published as it arrives, while a model without an ID has
 * its detail page fetched and scraped by parsedDetailData. Network work runs in viewModelScope,
 * every LiveData write happens inside withContext(Dispatchers.Main), and the detailCall counter
 * lets only the newest detail request publish.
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
import com.norlezo.live.features.domain.usecases.getDocumentaries.GetDocumentariesUseCase
import com.norlezo.live.features.domain.usecases.getMovieDetail.GetMovieDetailUseCase
import com.norlezo.live.features.presentation.app.App
import com.norlezo.live.features.presentation.model.AgentsMovieModel
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.model.MovieSectionModel
import com.norlezo.live.features.presentation.model.SeasonModel
import com.norlezo.live.features.presentation.ui.home.model.HomeModel
import java.util.regex.Pattern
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
 * The three use cases are injected, and each one returns a response that is read for isSuccessful,
 * code, body and errorBody.
 */
class DocumentariesViewModel @Inject constructor(
    private val getDocumentariesUseCase: GetDocumentariesUseCase,
    private val getMovieDetailUseCase: GetMovieDetailUseCase,
    private val getDetailsMovieUseCase: GetDetailsMovieUseCase
) : ViewModel() {

    /**
     * Only parsedData sets this, and it always passes null for slides and topSlider, so
     * movieSections is the only part that carries data.
     */
    val documentariesLiveData = MutableLiveData<HomeModel?>()
    /**
     * Set to true when the listing page's title lacks the marker that isUserLoggedIn accepts, so
     * the screen can ask the user to log in.
     */
    val loginLiveData = MutableLiveData<Boolean>()

    /**
     * Receives the server's error text for any failure that is not mapped to a specific code, from
     * both the listing call and the detail calls.
     */
    val errorLiveData = MutableLiveData<String?>()

    /**
     * Used only by the detail calls: the two credential codes post a fixed message here, and the
     * timeout code posts the HTTP status message.
     */
    val errorMovieDetailLiveData = MutableLiveData<String?>()

    /**
     * Written only by the connectionLost handler.
     */
    val errorConnection = MutableLiveData<String?>()

    /**
     * Filled by both detail sources: with the response body on the ID path, and with the model
     * built by parsedDetailData on the URL path.
     */
    val movieDetailLiveData = MutableLiveData<MovieDetailModel>()
    private var detailMovie: MovieDetailModel? = null
    // Counts getMovieDetail calls; an answer whose call is not the latest is dropped.
    private var detailCall = 0
    // An answer cut off halfway (or a page the parsers cannot read) is shown as a connection error.
    private val connectionLost = CoroutineExceptionHandler { _, _ -> errorConnection.postValue(Strings.TIMEOUT_ERROR) }

    // Function to check if user is logged in based on <title> tag
    fun isUserLoggedIn(doc: Document): Boolean {
        // Only the first title element is read, and a page with no title counts as logged out.
        val titleElements = doc.getElementsByTag("title")
        if (titleElements.isNotEmpty()) {
            val titleTagContent: String? = titleElements[0]?.text()
            // The first marker is checked first, so a title that holds both markers returns false,
            // and a title with neither marker also returns false.
            if (titleTagContent?.contains("norlezo | ورود") == true) {
                return false
            } else if (titleTagContent?.contains("norlezo | مستند") == true) {
                return true
            }
        }
        return false
    }

    // Function to retrieve movie details by ID, or by detail page URL when there is no ID
    fun getMovieDetail(model: MovieModel) {
        detailMovie = null
        // The number is taken before launching, so a later call moves detailCall past it. For
        // example, calls 1 and 2 start, then answer 1 arrives with call = 1 while detailCall = 2,
        // so it returns without touching any LiveData.
        val call = ++detailCall
        // This catch only sees exceptions thrown while starting the coroutines; failures inside
        // them go to connectionLost instead.
        try {
            // The ID decides the source: with an ID the detail use case is called by ID, and
            // without one the detail page URL is fetched and scraped.
            if (model.id != null) {
                viewModelScope.launch(connectionLost) {

                    // The token is the value that saveToken stored during an earlier listing load,
                    // read through the application context.
                    val values = GetMovieDetailUseCase.Params.getMovieDetail(
                        id = model.id,
                        token = App.mApplicationContext?.let { it.getToken() }.toString()
                    )

                    val apiCall = getMovieDetailUseCase.invoke(values)
                    // The staleness check and every LiveData write run on the main thread, so
                    // value can be set directly rather than posted.
                    withContext(Dispatchers.Main) {
                        if (call != detailCall) return@withContext
                        if (apiCall.isSuccessful) {

                            movieDetailLiveData.value = apiCall.body()
                        } else {
                            val code = apiCall.code()
                            when (code) {
                                // Both credential codes post the same fixed message to
                                // errorMovieDetailLiveData.
                                ErrorCodeApi.INVALID_USER_AND_PASS -> {
                                    errorMovieDetailLiveData.value =
                                        "نام کاربری یا رمز عبور او نامعتبر است"
                                }

                                ErrorCodeApi.INVALID_TOKEN -> {
                                    errorMovieDetailLiveData.value =
                                        "نام کاربری یا رمز عبور او نامعتبر است"
                                }

                                ErrorCodeApi.TIMEOUT_CONNECTION -> {
                                    errorMovieDetailLiveData.value = apiCall.message()
                                }

                                else -> {
                                    // Other codes try to read the body as JSON with a message
                                    // field: {"message":"x"} posts x. A plain-text body makes
                                    // JSONObject throw, and the raw text is posted instead. With
                                    // no error body, nothing is posted.
                                    val jsonString = apiCall.errorBody()?.bytes()
                                    if (jsonString != null) {
                                        try {
                                            errorLiveData.value = JSONObject(
                                                String(
                                                    jsonString,
                                                    Charsets.UTF_8
                                                )
                                            ).getString("message")
                                        } catch (e: Exception) {
                                            errorLiveData.value =
                                                String(jsonString, Charsets.UTF_8)
                                        }
                                    }

                                }
                            }
                        }
                    }

                }
            } else {
                viewModelScope.launch(connectionLost) {


                    val values = GetDetailsMovieUseCase.Params.getDetail(
                        url = model.detailUrl!!
                    )

                    val apiCall = getDetailsMovieUseCase.invoke(values)
                    withContext(Dispatchers.Main) {
                        if (call != detailCall) return@withContext
                        if (apiCall.isSuccessful) {

                            // The success body is HTML, and parsedDetailData publishes to the same
                            // movieDetailLiveData as the ID path.
                            val parsedJsoup = Jsoup.parse(apiCall.body()?.string())
                            parsedDetailData(parsedJsoup)

                        } else {

                            // Unlike the ID path, the credential codes get no special handling
                            // here and fall through to the generic branch.
                            when (apiCall.code()) {
                                ErrorCodeApi.TIMEOUT_CONNECTION -> {
                                    errorMovieDetailLiveData.value = apiCall.message()
                                }

                                else -> {
                                    // Uses the same fallback as the ID path: the JSON message
                                    // field if present, otherwise the raw text.
                                    val jsonString = apiCall.errorBody()?.bytes()
                                    if (jsonString != null) {
                                        try {
                                            errorLiveData.value = JSONObject(
                                                String(
                                                    jsonString,
                                                    Charsets.UTF_8
                                                )
                                            ).getString("message")
                                        } catch (e: Exception) {
                                            errorLiveData.value =
                                                String(jsonString, Charsets.UTF_8)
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

    // Function to fetch and parse documentaries data from the website
    fun getDocumentaries() {
        try {
            viewModelScope.launch(connectionLost) {

                // There is no staleness counter on this call, so overlapping listing loads each
                // publish in the order their answers arrive.
                val apiCall = getDocumentariesUseCase.invoke(GetDocumentariesUseCase.Params.getDocumentaries())
                withContext(Dispatchers.Main) {
                    if (apiCall.isSuccessful) {
                        val parsedJsoup = Jsoup.parse(apiCall.body()?.string())
                        // Only a page whose title carries the logged-in marker is parsed; any
                        // other page, including one without a title, raises loginLiveData.
                        if (isUserLoggedIn(parsedJsoup)) {
                            parsedData(doc = parsedJsoup)
                        } else {
                            loginLiveData.value = true
                        }

                    } else {

                        val code = apiCall.code()
                        // Every status code takes the same branch: the error body's message field,
                        // or its raw text.
                        when (code) {
                            else -> {
                                val jsonString = apiCall.errorBody()?.bytes()
                                if (jsonString != null) {
                                    try {
                                        errorLiveData.value = JSONObject(
                                            String(
                                                jsonString,
                                                Charsets.UTF_8
                                            )
                                        ).getString("message")
                                    } catch (e: Exception) {
                                        errorLiveData.value =
                                            String(jsonString, Charsets.UTF_8)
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


    // Function to parse and extract relevant data from the web page
    fun parsedData(doc: Document) {
        // The token is saved before the model reaches observers, so it is already stored when the
        // ID path of getMovieDetail reads it.
        saveToken(doc)


        val slider = ArrayList<Element>()
        val topSlider = ArrayList<Element>()
        val movieSection = ArrayList<Element>()

        // Retrieve all <section> elements from the web page
        val allSections = doc.getElementsByTag("section")
        // Class attributes are compared as whole strings, so a section with an extra class or its
        // classes in another order is skipped.
        for (element in allSections) {

            if (element.attr("class") == "slider d-none d-md-block") {
                for (selectDiv in element.getElementsByTag("div")) {
                    if (selectDiv.attr("class") == "swiper-slide") {
                        slider.add(selectDiv)
                    }
                }
            }

            if (element.attr("class") == "top-slider") {
                for (selectDiv in element.getElementsByTag("div")) {
                    if (selectDiv.attr("class") == "swiper-slide") {
                        topSlider.add(selectDiv)
                    }
                }
            }

            // Each movie-sections section becomes one MovieSectionModel, in page order.
            if (element.attr("class") == "movie-sections") {

                movieSection.add(element)

            }

        }


        documentariesLiveData.value =
            HomeModel(
                slides = null,
                topSlider = null,
                movieSections = getMovieSections(movieSection)
            )


    }

    /**
     * Builds the detail model from the page's sections. Any field that is not found stays null and
     * the lists stay empty, so a page with none of the expected sections still publishes a model
     * of nulls. If a class appears in several sections, later ones overwrite the single-value
     * fields while the lists keep growing.
     */
    fun parsedDetailData(doc: Document) {

        val movieStarList = ArrayList<String>()
        val relationList = ArrayList<MovieModel>()
        val agentsMovieList = ArrayList<AgentsMovieModel>()
        val seasonList = ArrayList<SeasonModel>()

        var castLabel: String? = null
        var relatedTitle: String? = null

        var imageUrl: String? = null
        var title: String? = null
        var likeHref: String? = null
        var site_dubbing: String? = null
        var publish_date: String? = null
        var year: String? = null
        var imdb_rank: String? = null
        var like_count: String? = null
        var age_rank: String? = null
        var description: String? = null


        // Retrieve all <section> elements from the web page
        val allSections = doc.getElementsByTag("section")
        for (element in allSections) {
            if (element.attr("class") == "head-film-cover") {
                // Jsoup's Elements.attr returns the src of the first img that has one, and text
                // joins the text of every h1 with spaces.
                imageUrl = element.getElementsByTag("img").attr("src")
                title = element.getElementsByTag("h1").text()
                // getElementsByTag searches descendants at every depth, so nested divs are visited
                // as well.
                val divTags = element.getElementsByTag("div")
                for (divT in divTags) {

                    if (divT.attr("class") == "movie-year") {
                        year = divT.text()
                    }
                    if (divT.attr("class") == "IMDb_rank") {
                        // Jsoup counts divT itself as index 0 of its own div search, so index 1 is
                        // the first nested div. With no nested div, the rank stays null.
                        if (divT.getElementsByTag("div").size > 1) {
                            imdb_rank =
                                divT.getElementsByTag("div")[1].text()
                        }
                    }
                    if (divT.attr("class") == "movie-like") {
                        like_count = divT.text()
                    }
                    if (divT.attr("class") == "site-dubbing") {
                        site_dubbing = divT.text()
                    }
                    if (divT.attr("class") == "movie-description") {
                        description = divT.text()
                    }
                    if (divT.attr("class") == "list_like") {
                        val aTags = divT.getElementsByTag("a")
                        for (anchor in aTags) {
                            val href = anchor.attr("href")
                            // The last anchor whose href is neither "#" nor empty is the one kept.
                            if (href != "#" && href.isNotEmpty()) {
                                likeHref = href
                            }
                        }
                    }
                    if (divT.attr("class") == "movie-stars") {
                        val stars = divT.getElementsByTag("a")
                        for (star in stars) {
                            movieStarList.add(star.text())
                        }
                    }

                    if (divT.attr("class") == "movie-age_rank") {
                        age_rank = divT.text()

                    }

                    if (divT.attr("class") == "publish-date mb-2") {
                        // divT is a div, so the spans found are only its descendants. The date
                        // comes from the second span, and with fewer than two spans it stays null.
                        if (divT.getElementsByTag("span").size > 1) {
                            publish_date =
                                divT.getElementsByTag("span")[1].text()
                        }
                    }


                }
            }
            if (element.attr("class") == "movie-trailer") {
                val divTags = element.getElementsByTag("div")
                for (d in divTags) {
                    // Only a container-fluid block with an h2 heading is searched for cast cards.
                    // castLabel is set as soon as such a block is found, even if it has no
                    // matching cards.
                    if (d.attr("class") == "container-fluid" && d.getElementsByTag("h2").isNotEmpty()) {
                        val innerDivs = d.getElementsByTag("div")
                        for (innerDiv in innerDivs) {
                            // For each cast card, img and href come from the first matching tag,
                            // the h4 text is the role and the h5 text is the name.
                            if (innerDiv.attr("class") == "col-6 col-sm-4 col-lg-2 d-flex justify-content-center") {
                                val imageUrlAgent =
                                    innerDiv.getElementsByTag("img").attr("src")
                                val page_link = innerDiv.getElementsByTag("a").attr("href")
                                val job = innerDiv.getElementsByTag("h4").text()
                                val name = innerDiv.getElementsByTag("h5").text()

                                val agentsMovie = AgentsMovieModel(
                                    name = name,
                                    role = job,
                                    img = imageUrlAgent,
                                    url = page_link
                                )

                                agentsMovieList.add(agentsMovie)
                            }
                        }
                        castLabel = "بازیگران"
                    }
                }
            }

            if (element.attr("class") == "movie-related") {
                relatedTitle = element.getElementsByTag("h1").text()
                var href: String? = null
                val div = element.getElementsByTag("div")
                for (card in div) {
                    // In each related card, href ends up holding the href of the card's last
                    // anchor.
                    if (card.attr("class") == "col-12 col-sm-6 col-lg-2") {
                        val aTags = card.getElementsByTag("a")
                        for (anchor in aTags) {
                            href = anchor.attr("href")
                        }
                        val name = card.getElementsByTag("h5").text()
                        val relatedImageUrl = card.getElementsByTag("img").attr("src")
                        relationList.add(
                            MovieModel(
                                detailUrl = href,
                                title = name,
                                img = relatedImageUrl
                            )
                        )

                    }
                }
            }


            if (element.attr("class") == "movie-Season mt-3") {
                // Each list item becomes one season, using the joined text and the first href of
                // its anchors.
                val li = element.getElementsByTag("li")
                for (l in li) {
                    val name = l.getElementsByTag("a").text()
                    val href = l.getElementsByTag("a").attr("href")
                    seasonList.add(SeasonModel(name, href))
                }
            }
        }



        // The value is set directly, so this must run on the main thread, as it does when called
        // from getMovieDetail.
        movieDetailLiveData.value =
            MovieDetailModel(
                poster = imageUrl,
                title = title,
                stars = movieStarList,
                dubbing = site_dubbing,
                publishDate = publish_date,
                createYear = year,
                imdb = imdb_rank,
                likedPercentage = like_count,
                ageRate = age_rank,
                desc = description,
                titleRelated = relatedTitle,
                related = relationList,
                actorsTitle = castLabel,
                actorsList = agentsMovieList,
                seasonList = seasonList
            )



    }


    /**
     * Every meta tag named _token is saved in turn, so when there are several the last one
     * remains. Nothing is saved when App.mApplicationContext is null.
     */
    private fun saveToken(doc: Document) {
        val tagName = "meta"
        val allTags = doc.getElementsByTag(tagName)
        for (tag in allTags) {
            if (tag.attr("name") == "_token") {
                val content = tag.attr("content")
                App.mApplicationContext?.let { context ->
                    context.saveToken(
                        content
                    )
                }
            }
        }
    }

    // Function to extract movie sections from the given list of elements
    private fun getMovieSections(sectionElements: ArrayList<Element>?): List<MovieSectionModel> {
        val sections = mutableListOf<MovieSectionModel>()
        // A null list gives an empty result.
        sectionElements?.let { elements ->
            for (element in elements) {
                val movies = mutableListOf<MovieModel>()
                var sectionTitle = ""

                // The title prefers the joined h3 text, then the h2 text, and is otherwise left
                // empty.
                if (element.getElementsByTag("h3").text().isNotEmpty()) {
                    sectionTitle = element.getElementsByTag("h3").text()
                } else if (element.getElementsByTag("h2").text().isNotEmpty()) {
                    sectionTitle = element.getElementsByTag("h2").text()
                }

                val divTags = element.getElementsByTag("div")
                for (d in divTags) {
                    // Slider cards carry an onclick whose second argument becomes the id, so they
                    // can use the ID path of getMovieDetail. An onclick with fewer than two
                    // arguments gives an empty id.
                    if (d.attr("class") == "swiper-slide") {
                        val href = d.getElementsByTag("a").attr("href")
                        val onclick = d.getElementsByTag("a").attr("onclick")
                        val movieId = extractMethodParameters(onclick)
                        val movieName = d.getElementsByTag("h5").text()
                        val imageUrl = d.getElementsByTag("img").attr("src")

                        val spanTags = d.getElementsByTag("span")
                        var movieYear: String? = null
                        var imdb_rank: String? = null
                        var like_count: String? = null

                        // Spans are read by position: three or more give the year, IMDb rate and
                        // like count, and any beyond three are ignored. Two give the year and
                        // rate, one gives the year only, and none leaves all three null.
                        if (spanTags.size > 2) {
                            movieYear = spanTags[0].text()
                            imdb_rank = spanTags[1].text()
                            like_count = spanTags[2].text()
                        } else if (spanTags.size == 2) {
                            movieYear = spanTags[0].text()
                            imdb_rank = spanTags[1].text()
                        } else if (spanTags.size == 1) {
                            movieYear = spanTags[0].text()
                        }

                        // Add the new MovieModel object to the movies list
                        movies.add(
                            MovieModel(
                                id = movieId,
                                title = movieName,
                                img = imageUrl,
                                detailUrl = href,
                                likedPercentage = like_count,
                                imdbRate = imdb_rank,
                                createYear = movieYear
                            )
                        )
                    }


                    // Grid cards get no id, so getMovieDetail fetches them by detailUrl.
                    if (d.attr("class") == "col-6 col-md-2 mb-5") {
                        val href = d.getElementsByTag("a").attr("href")
                        val movieName = d.getElementsByTag("h5").text()
                        val imageUrl = d.getElementsByTag("img").attr("src")


                        // Add the new MovieModel object to the movies list
                        movies.add(
                            MovieModel(
                                id = null,
                                title = movieName,
                                img = imageUrl,
                                detailUrl = href
                            )
                        )
                    }


                    if (d.attr("class") == "list_like") {


                    }
                }

                // Add the section with its title and movie list to the sections list
                sections.add(
                    MovieSectionModel(
                        title = sectionTitle,
                        viewAll = null,
                        movies = movies
                    )
                )
            }
        }
        return sections
    }

    // Function to extract parameters from the method call in the onclick attribute
    private fun extractMethodParameters(onclickAttr: String): String {
        // The lazy match stops each captured text at the first closing parenthesis, and the
        // arguments from every match are collected into one list.
        val regex = Pattern.compile("\\((.*?)\\)")
        val matcher = regex.matcher(onclickAttr)

        val parameters = mutableListOf<String>()

        // For example, onclick show('a', '42') captures 'a', '42', which is split and trimmed into
        // 'a' and '42'.
        while (matcher.find()) {
            val group = matcher.group(1)
            val splitted = group.split(",").map { it.trim() }
            parameters.addAll(splitted)
        }

        // Only the second argument is returned, with single quotes removed, so the example above
        // returns 42. Fewer than two arguments returns an empty string.
        if (parameters.size > 1) {
            return parameters[1].filterNot { it == '\'' }
        }

        return ""
    }

}
