/*
 * Fetches the series list through the repository and returns the raw Retrofit response, leaving
 * the ResponseBody for the caller to parse.
 */
package com.norlezo.live.features.domain.usecases.getSeries

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class GetSeriesUseCase @Inject constructor(private val getAllRepository: GetAllRepository):
    BaseUseCase<GetSeriesUseCase.Params, Response<ResponseBody>>() {

    /**
     * Holds no data and can only be built via getSeries(); run ignores it.
     */
    class Params private constructor(){
        companion object{
            fun getSeries() = Params()
        }
    }

    override suspend fun run(inputs: Params) = getAllRepository.getSeries()

}
