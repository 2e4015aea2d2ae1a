/*
 * Fetches favorites by delegating to the injected repository and returns the raw Retrofit
 * response, leaving the ResponseBody unparsed for the caller.
 */
package com.norlezo.live.features.domain.usecases.getFavorites

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class GetFavoritesDataUseCase @Inject constructor(private val getAllRepository: GetAllRepository):
    BaseUseCase<GetFavoritesDataUseCase.Param, Response<ResponseBody>>(){

    /**
     * Carries no data; the private constructor leaves getFavorites() as the only way to build one,
     * and run never reads it.
     */
    class Param private constructor(){
        companion object{
            fun getFavorites() = Param()
        }
    }

    override suspend fun run(input: Param) = getAllRepository.getFavorites()

}
