/*
 * Use case with no input that calls GetAllRepository.getCategories and returns the raw Response
 * body for the caller to parse.
 */
package com.norlezo.live.features.domain.usecases.getCategories

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class GetCategoriesUseCase
@Inject
constructor(private val getAllRepository: GetAllRepository) : BaseUseCase<GetCategoriesUseCase.Params, Response<ResponseBody>>() {

    override suspend fun run(inputs: Params): Response<ResponseBody> = getAllRepository.getCategories()

    // Params holds no data, and the private constructor leaves getCategories() as the only
    // factory.
    class Params private constructor() {
        companion object {
            fun getCategories() = Params()
        }
    }
}
