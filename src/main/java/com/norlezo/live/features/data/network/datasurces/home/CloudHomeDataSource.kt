/*
 * Implements HomeDataSource by forwarding each call one-to-one to ApiWebService and returning
 * Retrofit's Response untouched, so callers see the status codes and bodies as sent. The only
 * state it holds is the service passed to its constructor, so instances are interchangeable and
 * calls need no particular order. Some names differ from the service: showMore goes to more,
 * getDetailsMovie to detdilsMovie and getActorDetail to actorDetail.
 */
package com.norlezo.live.features.data.network.datasurces.home

import com.norlezo.live.features.data.network.api.ApiWebService
import com.norlezo.live.features.presentation.model.LikeDislikeModel
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.VersionsModel
import okhttp3.ResponseBody
import retrofit2.Response

class CloudHomeDataSource(private val apiWebService: ApiWebService) : HomeDataSource {
    override suspend fun getAll(): Response<ResponseBody> = apiWebService.home()

    override suspend fun showMore(url: String): Response<ResponseBody> = apiWebService.more(url)

    override suspend fun getDetailsMovie(url: String): Response<ResponseBody> = apiWebService.detdilsMovie(url)

    override suspend fun getMediaPlayer(url: String): Response<ResponseBody> = apiWebService.getMediaPlayer(url)

    /**
     * The String id fills the service's Any-typed id field.
     */
    override suspend fun getMovieDetail(id:String,token:String): Response<MovieDetailModel> = apiWebService.getMovieDetail(id,token)

    override suspend fun getVersions(): Response<VersionsModel> = apiWebService.getVersions()

    override suspend fun likePost(
        postId: String,
        status: Int,
        token: String
    ): Response<LikeDislikeModel> = apiWebService.likePost(postId,status,token)

    /**
     * The search type is fixed to "word", and only the key and token come from the caller. For key
     * "abc" the form fields become data[0][type]=word and data[0][key]=abc.
     */
    override suspend fun search(key: String, token: String): Response<String> = apiWebService.search("word",key,token)

    override suspend fun getMovies(): Response<ResponseBody> = apiWebService.getMovies()

    override suspend fun getSeries(): Response<ResponseBody> = apiWebService.getSeries()

    override suspend fun getDocumentaries(): Response<ResponseBody> = apiWebService.getDocumentaries()

    override suspend fun getCategories(): Response<ResponseBody> = apiWebService.getCategories()

    override suspend fun getCollections(): Response<ResponseBody> = apiWebService.getCollections()

    override suspend fun getActorDetail(url: String): Response<ResponseBody> = apiWebService.actorDetail(url)

    override suspend fun addFavorite(postId: String, token: String): Response<String> = apiWebService.addFavorite(postId,token)

    override suspend fun getFavorites(): Response<ResponseBody> = apiWebService.getFavorites()
}
