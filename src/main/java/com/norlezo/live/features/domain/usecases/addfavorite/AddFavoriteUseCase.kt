/*
 * Use case that forwards a post id and token to GetAllRepository.addFavorite and returns its
 * Response<String> unchanged.
 */
package com.norlezo.live.features.domain.usecases.addfavorite

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import retrofit2.Response

class AddFavoriteUseCase
@Inject
constructor(private val repository: GetAllRepository) : BaseUseCase<AddFavoriteUseCase.Params, Response<String>>() {

    override suspend fun run(inputs: Params): Response<String> =
            repository.addFavorite(inputs.postId, inputs.token)

    // The private constructor forces callers through addFavorite(postId, token), and both values
    // are passed on as given, with no checks.
    class Params private constructor(val postId: String, val token: String) {
        companion object {
            fun addFavorite(postId: String, token: String) = Params(postId, token)
        }
    }
}
