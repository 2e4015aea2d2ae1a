/*
 * Defines the network operations that the home-side repository needs. Each returns a Retrofit
 * Response, so the HTTP status and the raw or decoded body reach the caller unchanged.
 * CloudHomeDataSource is the implementation shown here, and it forwards each method to
 * ApiWebService. Methods that return ResponseBody leave parsing to the caller, while the others
 * are decoded by Retrofit converters.
 */
package com.norlezo.live.features.data.network.datasurces.home

import com.norlezo.live.features.presentation.model.LikeDislikeModel
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.VersionsModel
import okhttp3.ResponseBody
import retrofit2.Response

interface HomeDataSource {
    suspend fun getAll(): Response<ResponseBody>
    suspend fun getMovies(): Response<ResponseBody>
    suspend fun getSeries(): Response<ResponseBody>
    suspend fun getDocumentaries(): Response<ResponseBody>
    suspend fun getCategories(): Response<ResponseBody>
    suspend fun getCollections(): Response<ResponseBody>
    suspend fun showMore(url: String): Response<ResponseBody>
    suspend fun getDetailsMovie(url: String): Response<ResponseBody>
    suspend fun getMediaPlayer(url: String): Response<ResponseBody>
    suspend fun getMovieDetail(id:String,token:String): Response<MovieDetailModel>
    suspend fun getVersions(): Response<VersionsModel>
    suspend fun likePost(postId: String,status: Int,token: String): Response<LikeDislikeModel>
    suspend fun getActorDetail(url: String): Response<ResponseBody>
    /**
     * This method takes only the key, because the implementation chooses the search type.
     */
    suspend fun search(key:String,token: String): Response<String>
    suspend fun addFavorite(postId: String,token: String): Response<String>
    suspend fun getFavorites(): Response<ResponseBody>

}
