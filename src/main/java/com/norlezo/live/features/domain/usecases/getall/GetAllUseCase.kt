/*
 * Calls the repository's getAll and returns its raw Retrofit response, with the ResponseBody left
 * for the caller to parse.
 */
package com.norlezo.live.features.domain.usecases.getall

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class GetAllUseCase @Inject constructor(private val getAllRepository: GetAllRepository) :
    BaseUseCase<GetAllUseCase.Params, Response<ResponseBody>>() {

    /**
     * Has no fields; getAll() is the only way to create one, and run ignores it.
     */
    class Params private constructor() {
        companion object {
            fun getAll() = Params()
        }
    }

    override suspend fun run(inputs: Params) = getAllRepository.getAll()

}
