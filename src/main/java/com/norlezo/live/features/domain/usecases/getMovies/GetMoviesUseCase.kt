/*
 * Fetches the movie list through the repository as a raw Retrofit response, with the ResponseBody
 * left unparsed for the caller.
 */
package com.norlezo.live.features.domain.usecases.getMovies

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class GetMoviesUseCase @Inject constructor(private val getAllRepository: GetAllRepository) :
    BaseUseCase<GetMoviesUseCase.Params, Response<ResponseBody>>(){

    /**
     * An empty marker input: the private constructor forces use of getMovies(), and run never
     * reads it.
     */
    class Params private constructor(){
        companion object{
            fun getMovies() = Params()
        }
    }

    override suspend fun run(inputs: Params) = getAllRepository.getMovies()

}
