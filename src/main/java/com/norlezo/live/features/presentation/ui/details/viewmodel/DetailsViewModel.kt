/*
 * Loads a movie's details from two sources and publishes them to LiveData observers: an id-keyed
 * API call whose result is cached in detailMovie, and the movie's HTML page, which Jsoup parses
 * into a MovieDetailModel. getMovieDetail(model) runs the API call first and then requests the
 * page by url, so the page parse can take type and category from the cache; without an id it goes
 * straight to the page. likePost and addFavorite send one request each and report through their
 * own LiveData, with "" meaning an HTTP failure. Every request runs in viewModelScope under
 * connectionLost, so an exception thrown inside a coroutine becomes a connection error, and
 * LiveData values are set on the main dispatcher.
 */
package com.norlezo.live.features.presentation.ui.details.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norlezo.live.core.network.ErrorCodeApi
import com.norlezo.live.core.utils.Strings
import com.norlezo.live.core.utils.getToken
import com.norlezo.live.features.domain.usecases.addfavorite.AddFavoriteUseCase
import com.norlezo.live.features.domain.usecases.getDetailsMovie.GetDetailsMovieUseCase
import com.norlezo.live.features.domain.usecases.getMovieDetail.GetMovieDetailUseCase
import com.norlezo.live.features.domain.usecases.likePost.LikePostUseCase
import com.norlezo.live.features.presentation.app.App
import com.norlezo.live.features.presentation.model.AgentsMovieModel
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.model.SeasonModel
import com.norlezo.live.features.presentation.ui.details.model.SeasonMovieModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class DetailsViewModel @Inject constructor(
    private val getDetailsMovieUseCase: GetDetailsMovieUseCase,
    private val getMovieDetailUseCase: GetMovieDetailUseCase,
    private val likePostUseCase: LikePostUseCase,
    private val addFavoriteUseCase: AddFavoriteUseCase
) : ViewModel() {

    val movieDetailsLiveData = MutableLiveData<MovieDetailModel?>()
    /**
     * errorLiveData gets the "message" field of a JSON error body, or the raw body text when that
     * field cannot be read; errorMovieDetailLiveData gets the HTTP reason phrase on timeout and a
     * fixed text on the two credential codes.
     */
    val errorLiveData = MutableLiveData<String>()
    val errorMovieDetailLiveData = MutableLiveData<String>()
    /**
     * Only connectionLost sets this, always with Strings.TIMEOUT_ERROR.
     */
    val errorConnection = MutableLiveData<String>()
    // An answer cut off halfway (or a page the parsers cannot read) is shown as a connection error.
    private val connectionLost = CoroutineExceptionHandler { _, _ -> errorConnection.postValue(Strings.TIMEOUT_ERROR) }

    /**
     * Both hold "" after an HTTP failure, so observers can tell a failed call from a reply.
     */
    val likePostLiveData = MutableLiveData<String?>()
    val favoriteLiveData = MutableLiveData<String?>()

    /**
     * API reply for the current movie, cleared by getMovieDetail(model) and read by
     * parsedDetailData for type and category; it is the only state shared between the two
     * requests.
     */
    private var detailMovie: MovieDetailModel? = null

    // Like/Dislike
    fun likePost(postId: String, status: Int) {
        viewModelScope.launch(connectionLost) {
            // When App.mApplicationContext is null, the safe call yields null and toString() turns
            // it into the text "null", which is then sent as the token; the same holds in the
            // other requests.
            val params = LikePostUseCase.Params.likePost(
                postId = postId,
                status = status,
                token = App.mApplicationContext?.getToken().toString(),
            )
            val response = likePostUseCase.invoke(params)
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    val statusMessage = response.body()?.status
                    // A successful reply with no body, or with a null status, is posted as the
                    // text "null", not as "".
                    likePostLiveData.value = statusMessage.toString()
                } else {
                    likePostLiveData.value = ""
                }
            }
        }
    }

    // Add to Favorite

    fun addFavorite(postId: String) {
        viewModelScope.launch(connectionLost) {
            val params = AddFavoriteUseCase.Params.addFavorite(
                postId = postId,
                token = App.mApplicationContext?.getToken().toString(),
            )
            val response = addFavoriteUseCase.invoke(params)
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    // Any successful body other than exactly "attach", a null body included, is
                    // reported as "detach".
                    if (response.body() == "attach")
                        favoriteLiveData.value = "attach"
                    else
                        favoriteLiveData.value = "detach"
                } else {
                    favoriteLiveData.value = ""
                }
            }
        }
    }

    // Get detail of movie by id, then load its page from the detail url
    fun getMovieDetail(model: MovieModel) {
        // Clearing the cache first keeps type and category from an earlier movie out of this
        // movie's page parse, as long as this call's API reply is the next one to arrive.
        detailMovie = null
        // The try only covers starting the coroutine and the no-id branch; failures inside the
        // launched coroutine go to connectionLost instead.
        try {
            if (model.id != null) {
                viewModelScope.launch(connectionLost) {
                    val params = GetMovieDetailUseCase.Params.getMovieDetail(
                        id = model.id,
                        token = App.mApplicationContext?.getToken().toString(),
                    )
                    val response = getMovieDetailUseCase.invoke(params)
                    withContext(Dispatchers.Main) {
                        if (response.isSuccessful) {
                            // detailMovie was cleared when this call started, so this branch runs
                            // only if another getMovieDetail(model) reply cached a value after
                            // that reset; then the reply's id, type, category and favoriteStatus
                            // are merged with the cached model's other fields and published at
                            // once.
                            if (detailMovie != null) {
                                movieDetailsLiveData.value = MovieDetailModel(
                                    id = response.body()?.id,
                                    type = response.body()?.type,
                                    poster = detailMovie?.poster,
                                    title = detailMovie?.title,
                                    category = response.body()?.category,
                                    stars = detailMovie?.stars,
                                    desc = detailMovie?.desc,
                                    favoriteStatus = response.body()?.favoriteStatus,
                                    ageRate = detailMovie?.ageRate,
                                    likedPercentage = detailMovie?.likedPercentage,
                                    imdb = detailMovie?.imdb,
                                    createYear = detailMovie?.createYear,
                                    publishDate = detailMovie?.publishDate,
                                    dubbing = detailMovie?.dubbing,
                                    play = detailMovie?.play,
                                    actorsTitle = detailMovie?.actorsTitle,
                                    actorsList = detailMovie?.actorsList,
                                    seasonList = detailMovie?.seasonList,
                                    seasonMovies = detailMovie?.seasonMovies,
                                    trailerUrl = detailMovie?.trailerUrl,
                                    likeStatus = detailMovie?.likeStatus,
                                    dislikeStatus = detailMovie?.dislikeStatus,
                                )
                            } else {
                                // Normal path: the reply is only cached, and nothing is published
                                // until the page parse finishes.
                                detailMovie = response.body()
                            }
                        } else {
                            // Timeout and credential codes go to errorMovieDetailLiveData; every
                            // other code goes to errorLiveData.
                            when (response.code()) {
                                ErrorCodeApi.TIMEOUT_CONNECTION -> {
                                    errorMovieDetailLiveData.value = response.message()
                                }

                                // Both credential codes post the same fixed message.
                                ErrorCodeApi.INVALID_TOKEN -> {
                                    errorMovieDetailLiveData.value = "نام کاربری یا رمز عبور او نامعتبر است"
                                }

                                ErrorCodeApi.INVALID_USER_AND_PASS -> {
                                    errorMovieDetailLiveData.value = "نام کاربری یا رمز عبور او نامعتبر است"
                                }

                                else -> {
                                    // bytes() reads the whole error body; when there is no error
                                    // body, nothing is posted at all, so observers see no error.
                                    val errorBody = response.errorBody()?.bytes()
                                    errorBody?.let {
                                        try {
                                            val errorJson = JSONObject(String(it))
                                            // getString throws when the key is missing, so a JSON
                                            // body without "message" also falls to the catch.
                                            // Example: {"message":"x"} posts x, while
                                            // {"error":"x"} posts the whole JSON text.
                                            errorLiveData.value = errorJson.getString("message")
                                        } catch (e: Exception) {
                                            errorLiveData.value = String(it)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The page is requested once the API result is cached, so its parse finds type
                    // and category. A null detailUrl requests no page.
                    model.detailUrl?.let { getMovieDetail(it) }
                }
            } else {
                // With no id the page is loaded alone, so type and category stay null in the
                // result; when detailUrl is also null, !! throws and the catch below only prints
                // the trace.
                getMovieDetail(model.detailUrl!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Get detail of Movie
    fun getMovieDetail(url: String) {

        // Called from inside the id request's coroutine, this launches a second, independent
        // coroutine, so the first one ends without waiting for the page.
        viewModelScope.launch(connectionLost) {
            val params = GetDetailsMovieUseCase.Params.getDetail(
                url = url,
            )
            val response = getDetailsMovieUseCase.invoke(params)
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    // The body is read into one string, then parsed and walked on the main
                    // dispatcher.
                    val doc = Jsoup.parse(response.body()?.string())
                    parsedDetailData(doc)
                } else {
                    // Unlike the id request, the credential codes have no case here and go through
                    // the error-body handling.
                    when (response.code()) {
                        ErrorCodeApi.TIMEOUT_CONNECTION -> {
                            errorMovieDetailLiveData.value = response.message()
                        }

                        else -> {
                            val errorBody = response.errorBody()?.bytes()
                            errorBody?.let {
                                try {
                                    val errorJson = JSONObject(String(it))
                                    errorLiveData.value = errorJson.getString("message")
                                } catch (e: Exception) {
                                    errorLiveData.value = String(it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the movie page loaded as HTML with Jsoup and publishes the collected details.
     */
    private fun parsedDetailData(doc: Document) {
        /**Parsed detail of movie*/
        val stars: MutableList<String> = ArrayList()
        val movieList: MutableList<MovieModel> = ArrayList()
        val agentList: MutableList<AgentsMovieModel> = ArrayList()
        val seasonList: MutableList<SeasonModel> = ArrayList()
        val seasonMovieList: MutableList<SeasonMovieModel> = ArrayList()
        // Holds the raw argument text from the onclick call; it becomes the published id only if
        // it parses as an Int.
        var favoriteId: String? = null
        var favoriteStatus = false
        var likeStatus = false
        var disLikeStatus = false
        var ageRank: String? = null
        var imdb: String? = null
        var likePercentage: String? = null
        var createYear: String? = null
        var dubbing: String? = null
        var poster: String? = null
        var desc: String? = null
        var title: String? = null
        var publishDate: String? = null
        var trailerUrl: String? = null
        var play: String? = null
        var relTitle: String? = null
        var agentLabel: String? = null

        // Each class test below compares the whole class attribute with ==, so an element with an
        // extra or reordered class name is not matched and its field keeps its null or false start
        // value. A later match overwrites single-valued fields, while the lists keep growing.
        val sectionElements = doc.getElementsByTag("section")
        sectionElements?.let { sections ->
            for (element in sections) {
                if (element.attr("class") == "head-film-cover") {
                    poster = element.getElementsByTag("img").attr("src")
                    // Elements.text() joins the text of every matched h1 with spaces, so a section
                    // with two headings puts both into the title.
                    title = element.getElementsByTag("h1").text()
                    // getElementsByTag searches recursively, so divs nested inside other divs are
                    // visited as rows too.
                    val rowElements = element.getElementsByTag("div")
                    for (row in rowElements) {
                        if (row.attr("class") == "movie-year") {
                            createYear = row.text()
                        }
                        if (row.attr("class") == "IMDb_rank") {
                            // Jsoup's getElementsByTag includes the element itself, so index 0 is
                            // the IMDb_rank div and index 1 the first div inside it; the size
                            // check skips rows with no inner div.
                            if (row.getElementsByTag("div").size > 1)
                                imdb = row.getElementsByTag("div")[1].text()
                        }
                        if (row.attr("class") == "movie-like") {
                            likePercentage = row.text()
                        }
                        if (row.attr("class") == "site-dubbing") {
                            dubbing = row.text()
                        }
                        if (row.attr("class") == "movie-description") {
                            desc = row.text()
                        }
                        if (row.attr("class") == "list_like") {
                            val elementAtags = row.getElementsByTag("a")
                            for (elementA in elementAtags) {
                                // Jsoup returns "" for a missing attribute, so anchors without an
                                // href, or with "#" or "", are skipped; the last remaining
                                // anchor's href becomes play.
                                if (elementA.attr("href") != null && elementA.attr("href") != "#") {
                                    if (elementA.attr("href") != null && elementA.attr("href")
                                            .isNotEmpty()
                                    ) play = elementA.attr("href")
                                }
                                if (elementA.attr("onclick").contains("addToFavorite")) {
                                    favoriteId = extractMethodParameters(elementA.attr("onclick"))
                                    // True unless the class attribute is exactly that string,
                                    // trailing space included.
                                    favoriteStatus =
                                        elementA.attr("class") != "addMovie_list text-white "
                                }
                                if (elementA.attr("class") == "like-icon") {
                                    val clipPath = elementA.getElementsByTag("clipPath")
                                    // Elements.attr reads the first clipPath that has an id and
                                    // gives "" when none has one, so an icon without such a
                                    // clipPath also counts as set; the dislike test below works
                                    // the same way.
                                    likeStatus = clipPath?.attr("id") != "__lottie_element_58"
                                }
                                if (elementA.attr("class") == "dislike-icon") {
                                    val clipPath = elementA.getElementsByTag("clipPath")
                                    disLikeStatus = clipPath?.attr("id") != "__lottie_element_20"
                                }
                            }
                        }
                        if (row.attr("class") == "movie-stars") {
                            val elementAtags = row.getElementsByTag("a")
                            for (elementA in elementAtags) {
                                // Stars collect over every matching row, in document order.
                                stars.add(elementA.text())
                            }
                        }
                        if (row.attr("class") == "movie-age_rank") {
                            ageRank = row.text()
                        }
                        if (row.attr("class") == "publish-date mb-2") {
                            if (row.getElementsByTag("span").size > 1)
                                // Index 1 is the second span in the row; the first span is
                                // skipped.
                                publishDate = row.getElementsByTag("span")[1].text()
                        }
                    }
                }
                if (element.attr("class") == "movie-trailer") {
                    val rowElement = element.getElementsByTag("div")
                    for (row in rowElement) {
                        if (row.attr("class") == "container-fluid") {
                            if (row.getElementsByTag("h2") != null) {
                                val agentRow = row.getElementsByTag("div")
                                for (div in agentRow) {
                                    if (div.attr("class") == "col-6 col-sm-4 col-lg-2 d-flex justify-content-center") {
                                        val img = div.getElementsByTag("img").attr("src")
                                        val url = div.getElementsByTag("a").attr("href")
                                        val label = div.getElementsByTag("h4").text()
                                        val name = div.getElementsByTag("h5").text()
                                        val agentModel = AgentsMovieModel(
                                            name = name,
                                            role = label,
                                            img = img,
                                            url = url
                                        )
                                        agentList.add(agentModel)
                                    }
                                }
                                // The actors heading is set for every container-fluid row, even
                                // when no card in it matched, so actorsTitle can come with an
                                // empty actorsList.
                                agentLabel = "بازیگران"
                            }
                        }
                        if (row.attr("class") == "col-6 col-lg-2 trailer-wrapper") {
                            // attr on the matched anchors returns the href of the first anchor
                            // that has one.
                            trailerUrl = row.getElementsByTag("a").attr("href")
                        }
                    }

                }
                if (element.attr("class") == "movie-related") {
                    relTitle = element.getElementsByTag("h1").text()
                    val rowElement = element.getElementsByTag("div")
                    // A card without an anchor has no URL. Within one card, the last anchor's
                    // href wins.
                    for (row in rowElement) {
                        if (row.attr("class") == "col-12 col-sm-6 col-lg-2") {
                            var relUrl: String? = null
                            val anchors = row.getElementsByTag("a")
                            for (anchor in anchors) {
                                relUrl = anchor.attr("href")
                            }
                            val relatedTitle = row.getElementsByTag("h5").text()
                            val relatedPoster = row.getElementsByTag("img")?.attr("src")
                            val movieModel = MovieModel(
                                title = relatedTitle,
                                img = relatedPoster,
                                detailUrl = relUrl,
                            )
                            movieList.add(movieModel)
                        }
                    }
                }
                if (element.attr("class") == "movie-Season mt-3") {
                    // Every li in the section counts as a season, titled by the joined text of its
                    // anchors and linked by the first anchor href.
                    val seasonItems = element.getElementsByTag("li")
                    for (seasonItem in seasonItems) {
                        val label = seasonItem.getElementsByTag("a").text()
                        val href = seasonItem.getElementsByTag("a").attr("href")
                        val seasonModel = SeasonModel(
                            title = label,
                            url = href
                        )
                        seasonList.add(seasonModel)
                    }
                    val seasonMovies = element.getElementsByTag("div")
                    for (row in seasonMovies) {
                        // Each box adds one SeasonMovieModel built from its first anchor href,
                        // first image src and h3 text.
                        if (row.attr("class") == "col-12 col-md-4 col-lg-3 Season-movie-box") {
                            val url = row.getElementsByTag("a").attr("href")
                            val poster = row.getElementsByTag("img").attr("src")
                            val label = row.getElementsByTag("h3").text()
                            val imdb = row.getElementsByTag("h4").text()
                            val year = row.getElementsByTag("h5").text()
                            val seasonMovieModel = SeasonMovieModel(
                                title = label,
                                image = poster,
                                url = url
                            )
                            seasonMovieList.add(seasonMovieModel)
                        }
                    }
                }
            }
        }
        // Published even when no section matched, with null text fields, empty lists and false
        // flags. type and category come from the cached API reply, so they are null when that
        // reply failed or was never requested.
        movieDetailsLiveData.value = MovieDetailModel(
            id = favoriteId?.toIntOrNull(),
            type = detailMovie?.type,
            poster = poster,
            title = title,
            category = detailMovie?.category,
            stars = stars,
            desc = desc,
            favoriteStatus = favoriteStatus,
            ageRate = ageRank,
            likedPercentage = likePercentage,
            imdb = imdb,
            createYear = createYear,
            publishDate = publishDate,
            dubbing = dubbing,
            play = play,
            titleRelated = relTitle,
            related = movieList,
            actorsTitle = agentLabel,
            actorsList = agentList,
            seasonList = seasonList,
            seasonMovies = seasonMovieList,
            trailerUrl = trailerUrl,
            likeStatus = likeStatus,
            dislikeStatus = disLikeStatus,
        )
    }

    // Receive Favorite Id from OnClick Attr
    private fun extractMethodParameters(onclickAttr: String): String {
        // The lazy group captures the text inside each pair of parentheses, and the arguments of
        // every pair are flattened into one list. Example: "addToFavorite(this, '123')" gives
        // [this, '123'], and params[1] without quotes is "123"; "a(x) b(y, '5')" gives [x, y,
        // '5'], so params[1] is "y".
        val regex = Regex("\\((.*?)\\)")
        val params = regex.findAll(onclickAttr)
            .flatMap { matchResult -> matchResult.groupValues[1].split(",").map { it.trim() } }
            .toList()

        // With fewer than two arguments the result is "", which gives no id.
        return if (params.size > 1) {
            val resultId = params[1].filter { it != '\'' }
            resultId
        } else {
            ""
        }
    }

}
