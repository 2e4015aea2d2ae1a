/*
 * Loads the favorites through the use case and reads the successful response body as HTML with
 * Jsoup. It turns each matching card div into a MovieModel and publishes the whole list on
 * favoritesLiveData. A failed response leaves the last published list in place. Exceptions thrown
 * inside the coroutine, such as a failed request, go to the handler and are printed.
 */
package com.norlezo.live.features.presentation.ui.favorite.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlezo.live.features.domain.usecases.getFavorites.GetFavoritesDataUseCase
import com.norlezo.live.features.presentation.model.MovieModel
import javax.inject.Inject
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

class FavoriteViewModel @Inject constructor(
    private val getFavoritesUseCase: GetFavoritesDataUseCase
) : ViewModel() {
    val favoritesLiveData = MutableLiveData<List<MovieModel>>()

    fun getFavorites() {
        try {
            // The handler catches failures inside the coroutine. The surrounding try only covers
            // starting it.
            viewModelScope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
                val response = getFavoritesUseCase(GetFavoritesDataUseCase.Param.getFavorites())
                // Parsing runs on Main because parsedData assigns favoritesLiveData.value
                // directly, which LiveData allows only on the main thread.
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        val document = Jsoup.parse(body?.string())
                        parsedData(document)
                    } else {
                        // On this branch nothing is published, so observers keep the previous
                        // list.
                        val status = response.code()
                        // Error body is parsed as JSON when possible; invalid JSON is ignored
                        val jsonObjectError = response.errorBody()?.bytes()?.let {
                            try {
                                JSONObject(String(it, Charsets.UTF_8))
                            } catch (e: Exception) {
                                null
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
        val divElements = ArrayList<Element>()
        doc.getElementsByTag("div").forEach {
            // This is an exact string match on the whole class attribute. A div with class "col-6
            // col-md-2 active", or with the same classes in another order, is skipped.
            if (it.attr("class") == "col-6 col-md-2") {
                divElements.add(it)
            }

        }
        // When no div matches, an empty list is still published, and observers are notified.
        favoritesLiveData.value = getMovieSections(divElements)
    }

    /**
     * Produces one model per card, in document order.
     */
    private fun getMovieSections(sectionElements: ArrayList<Element>): List<MovieModel> {
        val movieList = mutableListOf<MovieModel>()
        sectionElements.forEach {
            // Elements.attr returns the value from the first matched element that has the
            // attribute. It is an empty string when no link has an href.
            val linkHref = it.getElementsByTag("a").attr("href")
            // Only the h5's own first text node is used, so text inside child tags is left out;
            // without one the card has no title.
            val title = it.getElementsByTag("h5").textNodes().firstOrNull()?.text()
            // The first img with a src supplies the image. With none, the value is an empty
            // string.
            val imgSrc = it.getElementsByTag("img").attr("src")
            // Only the title, image and link come from the HTML. The other arguments are fixed at
            // null or false.
            movieList.add(
                MovieModel(
                    null,
                    title,
                    imgSrc,
                    linkHref,
                    null,
                    null,
                    null,
                    false
                )
            )
        }
        return movieList
    }
}
