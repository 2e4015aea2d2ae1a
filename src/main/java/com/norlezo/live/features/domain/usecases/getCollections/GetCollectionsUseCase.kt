/*
 * Use case with no input that calls GetAllRepository.getCollections and returns the raw Response
 * body for the caller to parse.
 */
package com.norlezo.live.features.domain.usecases.getCollections

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class GetCollectionsUseCase
@Inject
constructor(private val getAllRepository: GetAllRepository) : BaseUseCase<GetCollectionsUseCase.Params, Response<ResponseBody>>() {

    override suspend fun run(inputs: Params): Response<ResponseBody> = getAllRepository.getCollections()

    // Params holds no data, and the private constructor leaves getCollections() as the only
    // factory.
    class Params private constructor() {
        companion object {
            fun getCollections() = Params()
        }
    }
}
