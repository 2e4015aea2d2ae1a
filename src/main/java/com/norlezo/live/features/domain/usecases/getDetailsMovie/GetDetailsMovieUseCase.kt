/*
 * Use case that passes a url to GetAllRepository.getDetailsMovie and returns the raw Response body
 * unchanged for the caller to parse.
 */
package com.norlezo.live.features.domain.usecases.getDetailsMovie

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class GetDetailsMovieUseCase
@Inject
constructor(private val getAllRepository: GetAllRepository) : BaseUseCase<GetDetailsMovieUseCase.Params, Response<ResponseBody>>() {

    override suspend fun run(inputs: Params): Response<ResponseBody> = getAllRepository.getDetailsMovie(inputs.url)

    // The factory is named getDetail, not getDetailsMovie, and the url goes to the repository
    // exactly as given.
    class Params private constructor(val url: String) {
        companion object {
            fun getDetail(url: String) = Params(url)
        }
    }
}
