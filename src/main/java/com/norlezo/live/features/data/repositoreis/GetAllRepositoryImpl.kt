/*
 * Implements the domain GetAllRepository over the network by wrapping the injected ApiWebService
 * in a CloudHomeDataSource and delegating each method to it. The service comes from the
 * dependency-injection graph through the @Inject constructor, and nothing else is stored, so the
 * repository keeps no state between calls. Responses pass through unchanged, so status checks and
 * body parsing happen in the caller.
 */
package com.norlezo.live.features.data.repositoreis

import com.norlezo.live.features.data.network.api.ApiWebService
import com.norlezo.live.features.data.network.datasurces.home.CloudHomeDataSource
import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.presentation.model.LikeDislikeModel
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.model.VersionsModel
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class GetAllRepositoryImpl @Inject constructor(private val apiWebService: ApiWebService): GetAllRepository {
    /**
     * A new CloudHomeDataSource is built on each call. Because it wraps only the shared service,
     * every instance sends the same request, and the cost is one small allocation per call.
     */
    override suspend fun getAll(): Response<ResponseBody> = CloudHomeDataSource(apiWebService).getAll()

    override suspend fun getMovies(): Response<ResponseBody> = CloudHomeDataSource(apiWebService).getMovies()

    override suspend fun getSeries(): Response<ResponseBody> = CloudHomeDataSource(apiWebService).getSeries()

    override suspend fun getDocumentaries(): Response<ResponseBody> = CloudHomeDataSource(apiWebService).getDocumentaries()

    override suspend fun getCategories(): Response<ResponseBody> = CloudHomeDataSource(apiWebService).getCategories()

    override suspend fun getCollections(): Response<ResponseBody> = CloudHomeDataSource(apiWebService).getCollections()

    /**
     * The repository's getMoreData maps to the data source's showMore, which issues a GET to the
     * given url.
     */
    override suspend fun getMoreData(url: String): Response<ResponseBody> = CloudHomeDataSource(apiWebService).showMore(url)

    override suspend fun getDetailsMovie(url: String): Response<ResponseBody> = CloudHomeDataSource(apiWebService).getDetailsMovie(url)

    override suspend fun getMediaPlayer(url: String): Response<ResponseBody> = CloudHomeDataSource(apiWebService).getMediaPlayer(url)

    override suspend fun getMovieDetail(id:String,token:String): Response<MovieDetailModel> = CloudHomeDataSource(apiWebService).getMovieDetail(id,token)

    override suspend fun getVersions(): Response<VersionsModel> = CloudHomeDataSource(apiWebService).getVersions()

    override suspend fun getActorDetail(url: String): Response<ResponseBody> = CloudHomeDataSource(apiWebService).getActorDetail(url)

    /**
     * The caller supplies only key and token, and the data source adds the fixed search type
     * "word".
     */
    override suspend fun search(key: String, token: String): Response<String> = CloudHomeDataSource(apiWebService).search(key,token)

    override suspend fun likePost(
        postId: String,
        status: Int,
        token: String
    ): Response<LikeDislikeModel> = CloudHomeDataSource(apiWebService).likePost(postId,status,token)

    override suspend fun addFavorite(postId: String, token: String): Response<String> = CloudHomeDataSource(apiWebService).addFavorite(postId,token)

    /**
     * This fetches the favorites page as an unparsed body. Adding a favorite goes through
     * addFavorite as a form POST instead.
     */
    override suspend fun getFavorites(): Response<ResponseBody> = CloudHomeDataSource(apiWebService).getFavorites()

}
