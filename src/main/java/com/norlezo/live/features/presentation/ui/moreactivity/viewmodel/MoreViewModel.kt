/*
 * Loads a page through GetMoreDataUseCase, parses the returned HTML with Jsoup and publishes its
 * section text, a heading and a list of movie cards to three LiveData fields. getMore starts the
 * request in viewModelScope and, when the response succeeds, passes the parsed document to
 * parsedData on the main dispatcher. parsedData collects the card elements and getMovieSections
 * turns them into MovieModel items. Within one call descLiveData is set first, then titleLiveData,
 * then moreLiveData.
 */
package com.norlezo.live.features.presentation.ui.moreactivity.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlezo.live.features.domain.usecases.more.GetMoreDataUseCase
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
import java.io.IOException
import java.util.regex.Pattern

class MoreViewModel @Inject constructor(private val moreDataUseCase: GetMoreDataUseCase) :
    ViewModel() {

    val moreLiveData = MutableLiveData<List<MovieModel>>()
    val titleLiveData = MutableLiveData<String>()
    val descLiveData = MutableLiveData<String>()

    fun getMore(url: String) {
        try {
            // Exceptions thrown inside the coroutine reach this handler and are printed; the
            // surrounding try only sees failures from launching itself.
            viewModelScope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
                val response = moreDataUseCase.invoke(GetMoreDataUseCase.Params.getMoreData(url))
                // LiveData.value may only be set on the main thread, so parsing and publishing
                // both run on Dispatchers.Main.
                withContext(Dispatchers.Main) {

                    if (!response.isSuccessful) {
                        val code = response.code()
                        val errorResponse = try {
                            response.errorBody()?.bytes()?.toString(Charsets.UTF_8)
                                ?.let { JSONObject(it) }
                        } catch (e: java.lang.Exception) {
                            null
                        }
                    } else {
                        val responseData =
                            response.body()
                        val html = responseData?.string()
                        val document = Jsoup.parse(html)
                        parsedData(document)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun parsedData(doc: Document) {
        val movieSectionList = ArrayList<Element>()

        // Joins the text of every section element, not only the movie section.
        descLiveData.value = doc.getElementsByTag("section")?.text()


        val sectionElements = doc.getElementsByTag("section")
        for (element in sectionElements ?: emptyList<Element>()) {
            // The class must match exactly, so a section with extra classes is skipped. If several
            // sections match, the last one's h2 sets the title and cards from all of them are
            // collected.
            if (element.attr("class") == "movie-sections") {
                titleLiveData.value = element.getElementsByTag("h2").text()
                val divElementsInMovieSections = element.getElementsByTag("div")
                for (divElement in divElementsInMovieSections) {
                    // Cards are divs whose class string is exactly this value.
                    if (divElement.attr("class") == "col-6 col-md-2 mb-5") {
                        movieSectionList.add(divElement)
                    }
                }
            }
        }
        val movies = getMovieSections(movieSectionList)
        moreLiveData.value =movies

    }

    /**
     * Each card fills only the title, image src and link href. Elements.attr takes the value from
     * the first element that has the attribute, so the first link and image in a card are used.
     */
    private fun getMovieSections(sectionElements: ArrayList<Element>?): List<MovieModel> {
        val movies = arrayListOf<MovieModel>()
        sectionElements?.forEach { element ->
            val url = element.getElementsByTag("a").attr("href")
            // The title is the h5's first direct text node; a card without one has no title.
            val title = element.getElementsByTag("h5").textNodes().firstOrNull()?.text()
            val imgUrl = element.getElementsByTag("img").attr("src")
            movies.add(MovieModel(null, title, imgUrl, url, null, null, null, false))
        }
        return movies
    }

    // Returns the second argument of the call in onclickAttr, with single quotes removed.
    @Throws(IOException::class)
    private fun extractMethodParameters(onclickAttr: String): String {


        // Arguments from every parenthesized group are appended in order. For play('a', 'b') the
        // group captures 'a', 'b', splitting and trimming gives 'a' and 'b', and index 1 is
        // returned as b. With fewer than two arguments an empty string is returned.
        val methodParamsMatcher =
            Pattern.compile("\\((.*?)\\)").matcher(onclickAttr)
        val methodParams = ArrayList<String>()

        while (methodParamsMatcher.find()) {

            val matchedParams = methodParamsMatcher.group(1)!!
            methodParams.addAll(matchedParams.split(",").map { it.trim() })

        }

        var url = ""

        if (methodParams.size > 1) {
            val source = methodParams[1]
            val sourceFiltered = source.filterNot {
                it == '\''
            }

            url = sourceFiltered
        }

        return url

    }
}
