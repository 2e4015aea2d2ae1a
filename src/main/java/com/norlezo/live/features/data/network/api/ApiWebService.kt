/*
 * Declares the HTTP calls the app makes, and Retrofit builds their implementation from these
 * annotations; CloudHomeDataSource and CloudLoginDataSource forward to it. Fixed paths come from
 * EndPoint and resolve against the base URL set where the Retrofit instance is built, while @Url
 * methods take an address from the caller. Every call is a suspend function that returns a
 * Response, so HTTP error statuses come back as values to check and only transport or conversion
 * failures throw.
 */
package com.norlezo.live.features.data.network.api

import com.norlezo.live.features.presentation.model.LikeDislikeModel
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.VersionResponseModel
import com.norlezo.live.features.presentation.model.VersionsModel
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiWebService {

    /**
     * The relative path "." resolves against the base URL to its own directory, so this fetches
     * that page as an unparsed body.
     */
    @GET(".")
    suspend fun home(): Response<ResponseBody>

    @GET
    suspend fun more(
        @Url url: String,
    ): Response<ResponseBody>

    @GET
    suspend fun detdilsMovie(
        @Url url: String,
    ): Response<ResponseBody>

    @GET
    suspend fun getMediaPlayer(
        @Url url: String
    ): Response<ResponseBody>

    @GET(EndPoint.getMovies)
    suspend fun getMovies(): Response<ResponseBody>

    @GET(EndPoint.getSeries)
    suspend fun getSeries(): Response<ResponseBody>

    @GET(EndPoint.getDocumentaries)
    suspend fun getDocumentaries(): Response<ResponseBody>

    @GET(EndPoint.getCategories)
    suspend fun getCategories(): Response<ResponseBody>

    @GET(EndPoint.getCollections)
    suspend fun getCollections(): Response<ResponseBody>

    /**
     * Unlike the raw-body calls, this one is decoded into VersionsModel by whichever converter is
     * registered on the Retrofit instance.
     */
    @GET(EndPoint.getVersion)
    suspend fun getVersions(): Response<VersionsModel>

    /**
     * The call is sent as an application/x-www-form-urlencoded body with the fields mobile and
     * password.
     */
    @POST(EndPoint.login)
    @FormUrlEncoded
    suspend fun login(
        @Field("mobile") mobile: String,
        @Field("password") password: String
    ): Response<ResponseBody>

    @GET(EndPoint.logout)
    suspend fun logout(): Response<ResponseBody>

    @GET(EndPoint.account)
    suspend fun accountInfo(): Response<ResponseBody>

    @GET
    suspend fun actorDetail(
        @Url url: String
    ): Response<ResponseBody>

    @GET(EndPoint.favorits)
    suspend fun getFavorites(): Response<ResponseBody>

    /**
     * Response<String> needs a registered converter that can turn the body into a String. The
     * _token field carries whatever token the caller passes.
     */
    @POST(EndPoint.addFavorite)
    @FormUrlEncoded
    suspend fun addFavorite(
        @Field("post_id") postId: String,
        @Field("_token") token: String
    ): Response<String>

    @POST(EndPoint.setVersion)
    @FormUrlEncoded
    suspend fun setVersion(
        @Field("new_versions") newVersion: String,
        @Field("show_every_time") showEveryTime: String,
        @Field("url") version: String
    ): Response<VersionResponseModel>

    /**
     * The id is typed Any, and Retrofit turns it into the field value through its string
     * conversion, which is toString by default. The String id from the data source therefore
     * passes through unchanged.
     */
    @POST(EndPoint.getMovieDetail)
    @FormUrlEncoded
    suspend fun getMovieDetail(
        @Field("id") id: Any,
        @Field("_token") token: String
    ): Response<MovieDetailModel>

    @POST(EndPoint.likePost)
    @FormUrlEncoded
    suspend fun likePost(
        @Field("post_id") postId: String,
        @Field("status") status: Int,
        @Field("_token") token: String
    ): Response<LikeDislikeModel>

    /**
     * The bracketed field names are sent as literal keys, percent-encoded in the form body.
     * CloudHomeDataSource always passes "word" as the type.
     */
    @POST(EndPoint.search)
    @FormUrlEncoded
    suspend fun search(
        @Field("data[0][type]") type: String,
        @Field("data[0][key]") key: String,
        @Field("_token") token: String
    ): Response<String>
}
