/*
 * Looks up one movie's detail by id and token through the repository and returns a Retrofit
 * response whose body is typed as MovieDetailModel rather than raw bytes.
 */
package com.norlezo.live.features.domain.usecases.getMovieDetail

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import com.norlezo.live.features.presentation.model.MovieDetailModel
import javax.inject.Inject
import retrofit2.Response

class GetMovieDetailUseCase @Inject constructor(private val repository: GetAllRepository) :
    BaseUseCase<GetMovieDetailUseCase.Params, Response<MovieDetailModel>>() {

    /**
     * Id goes first and token second; both are Strings, so swapping them would still compile and
     * the repository would get the wrong values.
     */
    override suspend fun run(inputs: GetMovieDetailUseCase.Params): Response<MovieDetailModel> {
        return repository.getMovieDetail(inputs.id, inputs.token)
    }

    class Params private constructor(
        val id: String,
        val token: String,
    ) {
        companion object {
            fun getMovieDetail(id: String, token: String) = Params(id, token)
        }

    }

}
