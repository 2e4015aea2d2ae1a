/*
 * Use case that hands a caller-supplied url to GetAllRepository.getActorDetail and returns the raw
 * Response body unchanged for the caller to parse.
 */
package com.norlezo.live.features.domain.usecases.getActordetail

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class GetActorDataUseCase
@Inject
constructor(private val getAllRepository: GetAllRepository) : BaseUseCase<GetActorDataUseCase.Params, Response<ResponseBody>>() {

    override suspend fun run(inputs: Params): Response<ResponseBody> = getAllRepository.getActorDetail(inputs.url)

    // Only getActorDetail(url) can create Params, and the url reaches the repository exactly as
    // given.
    class Params private constructor(val url: String) {
        companion object {
            fun getActorDetail(url: String) = Params(url)
        }
    }
}
