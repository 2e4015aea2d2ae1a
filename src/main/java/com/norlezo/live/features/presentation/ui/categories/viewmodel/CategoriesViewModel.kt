/*
 * Fetches the categories page as HTML, checks its title to see whether the session is logged in,
 * and turns each category box into a MovieModel published through LiveData. getCategories runs the
 * request in viewModelScope, then on the main dispatcher sends the parsed Document either to
 * parsedData or to loginLiveData. parsedData first stores the page's "_token" meta value, then
 * gathers the category-box divs and maps them through getMovieSections. HTTP failures go to
 * errorLiveData, and exceptions thrown in the coroutine go to errorConnection.
 */
package com.norlezo.live.features.presentation.ui.categories.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlezo.live.core.utils.Strings
import com.norlezo.live.core.utils.saveToken
import com.norlezo.live.features.domain.usecases.getCategories.GetCategoriesUseCase
import com.norlezo.live.features.domain.usecases.getMovieDetail.GetMovieDetailUseCase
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

class CategoriesViewModel @Inject constructor(
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val getMovieDetailUseCase: GetMovieDetailUseCase,
) : ViewModel() {

    /**
     * Set through value, so it must only be written on the main thread.
     */
    val categoriesLiveData = MutableLiveData<List<MovieModel>>()
    val loginLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<String>()
    val errorMovieDetailLiveData = MutableLiveData<String>()
    /**
     * Written with postValue from the exception handler, which may run off the main thread.
     */
    val errorConnection = MutableLiveData<String>()
    val movieDetailLiveData = MutableLiveData<MovieDetailModel>()

    // The page title tells the login page apart from the categories page
    private fun isUserLoggedIn(doc: Document): Boolean {

        // With no title element, or a title matching neither text, the result is false and the
        // caller asks for login.
        val title = doc.getElementsByTag("title")
        if (title.isNotEmpty()) {
            val titleElement = title[0]
            when {
                // The login text is checked first, so a title that contains both texts counts as
                // logged out.
                titleElement?.text()?.contains("norlezo | \u0648\u0631\u0648\u062f") == true -> {
                    return false
                }
                titleElement?.text()?.contains("norlezo | \u062f\u0633\u062a\u0647 \u0628\u0646\u062f\u06cc \u0647\u0627") == true -> {
                    return true
                }
            }
        }
        return false
    }

    fun getCategories() {
        try {
            // Every exception in the coroutine ends up here and is reported as the timeout
            // message, whatever its cause. The outer try only wraps the launch call.
            viewModelScope.launch(CoroutineExceptionHandler { _, _ -> errorConnection.postValue(Strings.TIMEOUT_ERROR) }) {
                val getCategoriesParam = GetCategoriesUseCase.Params.getCategories()
                val response = getCategoriesUseCase(getCategoriesParam)
                // Switches to Main because the LiveData value setters below require the main
                // thread.
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val doc = Jsoup.parse(response.body()?.string())
                        if (isUserLoggedIn(doc)) {
                            parsedData(doc)
                        } else {
                            loginLiveData.value = true
                        }
                    } else {
                        val error = response.code()
                        // A null error body publishes nothing, so observers get no error for that
                        // response.
                        val errorResponse = response.errorBody()?.bytes()
                        errorResponse?.let {
                            try {
                                // Uses the JSON "message" field. A body that is not JSON, or has
                                // no such field, falls back to the raw body text.
                                val jsonObj = JSONObject(String(it))
                                errorLiveData.value =
                                    jsonObj.getString("message")
                            } catch (e: Exception) {
                                errorLiveData.value = String(it)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun parsedData(doc: Document) {
        saveToken(doc)
        val fullSections = ArrayList<Element>()
        // equals compares the whole class attribute, so a section with class "category active" is
        // skipped. The div check works the same way.
        doc.getElementsByTag("section").forEach {
            if (it.attr("class").equals("category")) {
                // getElementsByTag also returns nested descendants, so matching divs at any depth
                // are collected in document order.
                it.getElementsByTag("div").forEach { div ->
                    if (div.attr("class").equals("category-box")) {
                        fullSections.add(div)
                    }

                }
            }
        }
        categoriesLiveData.value = getMovieSections(sectionElements = fullSections)
    }

    private fun saveToken(doc: Document) {
        doc.getElementsByTag("meta").forEach { element ->
            if (element.attr("name") == "_token") {
                val meta = element.attr("content")
                // If the application context is null, the token is dropped without notice.
                App.mApplicationContext?.let {
                    it.saveToken(
                        meta
                    )
                }
            }
        }
    }

    private fun getMovieSections(sectionElements: ArrayList<Element>): ArrayList<MovieModel> {
        val sections = ArrayList<MovieModel>()
        sectionElements.forEach { sectionElement ->

            val movieDetailLink = sectionElement.getElementsByTag("a").attr("href")
            val movieTitle = sectionElement.getElementsByTag("h3").text()
            val imgLink = sectionElement.getElementsByTag("img").attr("src")
            // Adds one entry per box, in the same order. Only the title, image and link come from
            // the page.
            sections.add(
                MovieModel(
                    null,
                    movieTitle,
                    imgLink,
                    movieDetailLink,
                    null,
                    null,
                    null,
                    true,
                    false
                )
            )
        }
        return sections
    }

}
