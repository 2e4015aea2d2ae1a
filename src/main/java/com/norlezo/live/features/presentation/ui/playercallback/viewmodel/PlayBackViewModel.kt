/*
 * getUrlPlay runs the use case inside viewModelScope. On the main thread it either parses a
 * successful body with Jsoup and passes it to parsedData, or turns the error body into a message.
 * Any exception thrown inside the coroutine goes to the CoroutineExceptionHandler, which posts
 * Strings.TIMEOUT_ERROR.
 */
package com.norlezo.live.features.presentation.ui.playercallback.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norlezo.live.features.domain.usecases.getMediaPlayer.GetMediaPlayerUseCase
import com.norlezo.live.features.presentation.model.VideoModel

import javax.inject.Inject

import com.norlezo.live.core.utils.Strings
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Fetches a page, reads the video and subtitle sources from its HTML and posts them to
 * urlLiveData, or the reason it failed to errorLiveData.
 */
class PlayBackViewModel @Inject constructor(private val getMediaUseCase: GetMediaPlayerUseCase) : ViewModel() {

    val urlLiveData = MutableLiveData<VideoModel>()
    val subtitleLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<String>()

    fun getUrlPlay(url:String){
        try {
            // The outer try sees only failures from launch itself; errors inside the coroutine go
            // to the handler instead.
            viewModelScope.launch(CoroutineExceptionHandler { _, _ -> errorLiveData.postValue(Strings.TIMEOUT_ERROR) }) {
                val response =
                    getMediaUseCase(GetMediaPlayerUseCase.Params.getMediaPlayer(url))


                // Running on Main lets the code below set LiveData.value directly instead of
                // calling postValue.
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val doc: Document = Jsoup.parse(response.body()?.string())
                        parsedData(doc)
                    } else {

                        val statusCode = response.code()
                        val error = response.errorBody()
                        val errorBytes = error?.bytes()
                        // A null error body leaves errorLiveData unchanged. For example, a body of
                        // {"message":"Not found"} yields "Not found". A body that is not JSON, or
                        // has no "message" key, makes getString throw, so the raw text is used.
                        errorBytes?.let {
                            try {
                                val jsonObjectError = JSONObject(String(it))
                                errorLiveData.value = jsonObjectError.getString("message")
                            } catch (e: Exception) {
                                errorLiveData.value = String(it)
                            }
                        }
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    // The video player lives in a <section> whose class attribute is exactly " position-relative"
    private fun parsedData(doc: Document) {
        doc.getElementsByTag("section")?.forEach { it ->
            if (it.attr("class") == " position-relative") {
                // Elements.attr returns the value from the first matched element that has the
                // attribute.
                val source=it.getElementsByTag("source").attr("src")
                val subtitle=it.getElementsByTag("track").attr("src")
                val subtitleLang=it.getElementsByTag("track").attr("srclang")
                val videoModel= VideoModel(source, subtitle, subtitleLang)
                // Each matching section overwrites the value, so the last match wins, and no match
                // posts nothing.
                urlLiveData.value=videoModel
            }
        }
    }
}
