/*
 * Loads an actor page through the use case, parses its HTML with Jsoup and posts the result to
 * actorLiveData. getDetail launches a coroutine in viewModelScope. On a successful response,
 * parsedData parses the body on the main thread, taking fields from divs whose class attribute
 * matches and handing the movie cards to getMovieSections. On a failed response nothing is posted,
 * so observers keep the previous value.
 */
package com.norlezo.live.features.presentation.ui.actore.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlezo.live.features.domain.usecases.getActordetail.GetActorDataUseCase
import com.norlezo.live.features.presentation.model.MovieModel
import com.norlezo.live.features.presentation.ui.actore.model.ActorModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

class ActorViewModel @Inject constructor(
    private val getActorDetailUseCase: GetActorDataUseCase,
) :
    ViewModel() {
    val actorLiveData = MutableLiveData<ActorModel>()
    fun getDetail (url: String) {
        try{
            // Errors thrown inside the coroutine, such as from the use case or from reading the
            // body, reach this handler and are only printed. The outer try covers only the launch
            // call.
            viewModelScope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
                val params = GetActorDataUseCase.Params.getActorDetail(url)
                val response = getActorDetailUseCase.invoke( params)
                // Main is needed because parsedData sets LiveData.value, which must happen on the
                // main thread.
                withContext(Dispatchers.Main){
                    if (response.isSuccessful) {
                        parsedData(Jsoup.parse(response.body()?.string()))
                    } else {
                        val statusCode = response.code()
                        val errorBody: ResponseBody? = response.errorBody()
                        // A malformed error body is ignored
                        errorBody?.bytes()?.let {
                            try {
                                JSONObject(String(it))
                            } catch (ex: Exception) {
                            }
                        }
                    }

                }
            }

        }catch (invalidValue: Exception){
            invalidValue.printStackTrace()
        }

    }
    /**
     * Class attributes are compared as whole strings, including the trailing space in the avatar
     * class, so a div with extra or reordered classes does not match. When several divs match, the
     * last one wins for avatar, name and description. Fields with no match stay null.
     */
    internal fun parsedData(doc: Document) {
        val movie_section_list = ArrayList<Element>()
        var name: String ?= null
        var avatar: String ?= null
        var description: String ?= null
        doc.getElementsByTag("div")?.forEach {
            if(it.attr("class") == "col-6 col-md-3 d-flex ")
            {
                avatar = it.getElementsByTag("img").attr("src")
            }
            if(it.attr("class") == "Person-title fs-1-5 mb-2 mt-0 mt-md-5"){

                name = it.getElementsByTag("span").text()
            }
            if(it.attr("class") == "fs-1"){
                description = it.text()
            }
            // Each matching div is one movie card, kept in document order.
            if (it.attr("class") == "col-6 col-md-2")
            {
                movie_section_list.add(it)
            }
        }
        val movieList = getMovieSections(movie_section_list)
        //movies

        actorLiveData.value = ActorModel(
            name, avatar, description, movies = movieList
        )
    }

    /**
     * Null or empty input gives an empty list. For each card, the link and poster come from the
     * first a or img that has the attribute, or an empty string if none does.
     */
    private fun getMovieSections(sectionElements: ArrayList<Element>?): List<MovieModel> {
        val movieList = mutableListOf<MovieModel>()
        if (sectionElements != null) {
            for (element in sectionElements) {
                val link = element.getElementsByTag("a").attr("href")
                // Only the first direct text node of the first h5 is used, so text inside child
                // tags is dropped. An h5 with no direct text gives no name.
                val name = element.getElementsByTag("h5").textNodes().firstOrNull()?.text()
                val poster = element.getElementsByTag("img").attr("src")
                // Only the name, poster and link are filled; the other fields are null or false.
                movieList.add(MovieModel(null, name, poster, link, null, null, null, false))
            }
        }
        return movieList
    }
}
