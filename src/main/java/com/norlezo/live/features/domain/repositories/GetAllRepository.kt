/*
 * Declares the suspending network calls the content use cases rely on. Most return a raw OkHttp
 * ResponseBody inside a Retrofit Response, so parsing is left to the caller. Versions, movie
 * detail and like calls return typed models instead, and addFavorite and search return strings.
 */
package com.norlezo.live.features.domain.repositories

import com.norlezo.live.features.presentation.model.LikeDislikeModel
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.VersionsModel
import okhttp3.ResponseBody
import retrofit2.Response

interface GetAllRepository {

    /**
     * The caller passes in a full url here, as it does for the detail, media player and actor
     * calls.
     */
    suspend fun getMoreData(url:String): Response<ResponseBody>

    suspend fun getAll(): Response<ResponseBody>

    suspend fun getCategories(): Response<ResponseBody>

    suspend fun getCollections(): Response<ResponseBody>

    suspend fun getDocumentaries(): Response<ResponseBody>

    suspend fun getDetailsMovie(url:String): Response<ResponseBody>

    suspend fun getMediaPlayer(url:String): Response<ResponseBody>

    suspend fun getVersions(): Response<VersionsModel>

    suspend fun getSeries(): Response<ResponseBody>

    suspend fun getMovies(): Response<ResponseBody>

    /**
     * Unlike getDetailsMovie, which takes a url, this takes an id plus a token.
     */
    suspend fun getMovieDetail(id: String, token: String): Response<MovieDetailModel>

    suspend fun likePost(postId: String, status: Int, token: String): Response<LikeDislikeModel>

    suspend fun getFavorites(): Response<ResponseBody>

    suspend fun addFavorite(postId: String, token: String): Response<String>

    suspend fun search(key: String, token: String): Response<String>

    suspend fun getActorDetail(url:String): Response<ResponseBody>
}
