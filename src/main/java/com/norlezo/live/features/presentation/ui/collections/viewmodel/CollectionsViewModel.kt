/*
 * Loads the collections page through GetCollectionsUseCase, parses the returned HTML with Jsoup
 * and reports results to the UI through LiveData fields. getCollections runs the request in
 * viewModelScope and then switches to the main thread. On success, isUserLoggedIn uses the page
 * title to choose a path: parsedData saves the page token and posts the movie cards to
 * collectionsLiveData, or loginLiveData is set to true. An unsuccessful response goes to
 * errorLiveData, and an exception inside the coroutine goes to errorConnection.
 */
package com.norlezo.live.features.presentation.ui.collections.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlezo.live.core.utils.Strings
import com.norlezo.live.core.utils.saveToken
import com.norlezo.live.features.domain.usecases.getCollections.GetCollectionsUseCase
import com.norlezo.live.features.presentation.app.App
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.MovieModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

class CollectionsViewModel @Inject constructor(private val getCollectionsUseCase: GetCollectionsUseCase) :
    ViewModel() {
    val collectionsLiveData: MutableLiveData<List<MovieModel>?> = MutableLiveData()
    val loginLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val errorLiveData: MutableLiveData<String?> = MutableLiveData()
    val errorMovieDetailLiveData: MutableLiveData<String?> = MutableLiveData()
    val errorConnection: MutableLiveData<String?> = MutableLiveData()

    // The page title tells the login page apart from the collections page.
    fun isUserLoggedIn(doc: Document): Boolean {
        val title = doc.getElementsByTag("title")
        val titleName = if (title.isNotEmpty()) title[0].text() else null
        // The login title is checked first, so it always gives false. Otherwise only the
        // collections title gives true, and a missing title gives null and therefore false.
        return if (titleName?.contains(
                "norlezo | ورود",
            ) == true
        ) {
            false
        } else titleName?.contains("norlezo | مجموعه فیلم ها") == true
    }

    fun getCollections() {
        try {
            // The handler catches exceptions thrown inside the coroutine, such as network
            // failures, and posts the timeout text. The outer try/catch only covers exceptions
            // from launch itself.
            viewModelScope.launch(CoroutineExceptionHandler { _, _ -> errorConnection.postValue(Strings.TIMEOUT_ERROR) }) {
                val response =
                    getCollectionsUseCase.invoke(GetCollectionsUseCase.Params.getCollections())
                // LiveData.value may only be set on the main thread, so every result below is
                // posted from this context.
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val body = response.body()?.string()
                        val doc = Jsoup.parse(body)
                        if (isUserLoggedIn(doc)) {
                            parsedData(doc)
                        } else {
                            loginLiveData.value = true
                        }
                    } else {
                        response.code()
                        // If there is no error body, no error value is posted at all.
                        val errorBody = response.errorBody()?.bytes()
                        errorBody?.let {
                            try {
                                // The error body is first read as JSON with a "message" key. If it
                                // is not JSON or has no such key, the raw UTF-8 text is posted
                                // instead.
                                val jObjError =
                                    JSONObject(String(it, charset("UTF-8")))
                                errorLiveData.value = jObjError.getString("message")
                            } catch (e: Exception) {
                                errorLiveData.value = String(it, charset("UTF-8"))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val movieDetailLiveData: MutableLiveData<MovieDetailModel?> = MutableLiveData()

    /**
     * The token is saved before the cards are collected. A card is kept only if its div class is
     * exactly "col-6 col-md-3 mb-5" inside a section whose class is exactly "movie-sections".
     * Extra or reordered class names exclude it.
     */
    fun parsedData(doc: Document) {
        saveToken(doc)
        val movieSections = ArrayList<Element>()
        val movieSection = doc.getElementsByTag("section")
        if (movieSection != null) {
            for (section in movieSection) {
                if (section.attr("class") == "movie-sections") {
                    val sections = section.getElementsByTag("div")!!
                    for (movie in sections) {
                        if (movie.attr("class") == "col-6 col-md-3 mb-5") {
                            movieSections.add(movie)
                        }
                    }
                }
            }
        }
        // An empty list is still posted when no card matches.
        collectionsLiveData.value = getMovieSections(movieSections)
    }

    private fun saveToken(doc: Document) {
        val meta = doc.getElementsByTag("meta")
        for (m in meta) {
            // Each meta tag named _token is passed on. Nothing is saved when
            // App.mApplicationContext is null.
            if (m.attr("name") == "_token") {
                App.mApplicationContext?.saveToken(
                    m.attr("content"),
                )
            }
        }
    }

    /**
     * Each card takes the link and image attributes from its matching child elements, and the
     * title from the combined text of its h2 elements. A card missing any of these is still added,
     * and every result is marked isCollectionSlider.
     */
    private fun getMovieSections(sectionElements: java.util.ArrayList<Element>?): java.util.ArrayList<MovieModel> {
        val movies = java.util.ArrayList<MovieModel>()
        sectionElements?.let {
            for (m in it) {
                val link = m.getElementsByTag("a")
                val linkAddress = link.attr("href")

                val movieName = m.getElementsByTag("h2").text()
                val movieCoverImageUrl = m.getElementsByTag("img").attr("src")

                movies.add(
                    MovieModel(
                        title = movieName,
                        img = movieCoverImageUrl,
                        detailUrl = linkAddress,
                        isCollectionSlider = true,
                    ),
                )
            }
        }
        // The result is empty when the input is null or empty.
        return movies
    }
}
