/*
 * Sends a search key and a token from the application context through SearchUseCase, parses the
 * returned HTML page with Jsoup and publishes the movie cards found to searchResultLiveData.
 * searchMovie starts the request in viewModelScope. On success it hands the document to parsedData
 * on the main thread, which picks out card divs and passes them to getMovieSections to build one
 * MovieModel per card. Failed responses publish nothing.
 */
package com.norlezo.live.features.presentation.ui.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlezo.live.core.utils.getToken
import com.norlezo.live.features.domain.usecases.search.SearchUseCase
import com.norlezo.live.features.presentation.app.App
import com.norlezo.live.features.presentation.model.MovieModel
import java.io.IOException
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

class SearchViewmodel @Inject constructor(
    private val searchUseCase: SearchUseCase
):ViewModel(){

    val searchResultLiveData = MutableLiveData<List<MovieModel>>()

    fun getToken(): String {
        // If the application context is null, calling toString on the null result gives the text
        // "null", and that text is sent as the token.
        return App.mApplicationContext?.let { it.getToken() }.toString()
    }

    fun searchMovie(key: String){
        try {
            // The launch returns at once, so failures inside the coroutine reach this handler and
            // are printed, not caught by the outer try.
            viewModelScope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
                val res =
                    searchUseCase.invoke(SearchUseCase.Params.search(key= key, token = getToken()))
                // parsedData assigns LiveData.value, which is allowed only on the main thread.
                withContext(Dispatchers.Main){
                    if (res.isSuccessful){
                        val responseBody = res.body()
                        val doc: Document = Jsoup.parse(responseBody)
                        parsedData(doc)
                    }else{
                        res.code()
                        val rawResponse = res.errorBody()
                        val errorBody = rawResponse?.bytes()
                        if (errorBody != null) {
                            try {
                                JSONObject(String(errorBody))
                            } catch (ex: Exception) { }
                        }
                    }
                }
            }
        }catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    internal fun parsedData(doc: Document){
        val searchElementsList = ArrayList<Element>()
        val allDiv = doc.getElementsByTag("div")
        allDiv?.forEach { element ->
            if (element.attr("class") == "col-6 col-md-3 col-lg-2") {
                searchElementsList.add(element)
            }
        }
        val movieMedia = getMovieSections(searchElementsList)
        // An empty list is published when no card matched.
        searchResultLiveData.value = movieMedia
    }

    private fun getMovieSections(sectionElements: ArrayList<Element>): List<MovieModel>{
        val sectionList = ArrayList<MovieModel>()
        sectionElements.forEach {section->
            val link = section.getElementsByTag("a").attr("href")
            // A card whose h5 has no direct text node has no title.
            val title = section.getElementsByTag("h5").textNodes().firstOrNull()?.text()
            var coverImg = section.getElementsByTag("img").attr("src")
            // Only title, cover and link come from the page. The other fields are null and the
            // flag is false.
            sectionList.add(MovieModel(null, title, coverImg, link, null, null, null, false))
        }
        return sectionList
    }

    @Throws(IOException::class)
    private fun extractMethodParameters(onclickAttr: String): String {
        // Non-greedy groups: for "play(1, 'abc')" the group is "1, 'abc'", which gives ["1",
        // "'abc'"], and the result is "abc".
        val matcher = Pattern.compile("\\((.*?)\\)").matcher(onclickAttr)
        val parameters = mutableListOf<String>()
        while (matcher.find()) {
            val params = matcher.group(1)!!
            // Arguments from every parenthesised group are appended in order, so the second item
            // may come from a later group.
            parameters.addAll(params.split(",").map { it.trim() })
        }
        return if (parameters.size > 1){
            parameters[1].filter { it != '\'' }
        }else ""
    }

}
