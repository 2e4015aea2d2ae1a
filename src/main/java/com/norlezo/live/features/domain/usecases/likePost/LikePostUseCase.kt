/*
 * Forwards a post id, an integer status and a token to the repository's likePost call and returns
 * its Retrofit response, typed as LikeDislikeModel.
 */
package com.norlezo.live.features.domain.usecases.likePost

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import com.norlezo.live.features.presentation.model.LikeDislikeModel
import javax.inject.Inject
import retrofit2.Response

class LikePostUseCase @Inject constructor(private val repository: GetAllRepository):
    BaseUseCase<LikePostUseCase.Params, Response<LikeDislikeModel>>() {
    class Params private constructor(val postId : String, val status: Int, val token:String){
        companion object {
            fun likePost(postId: String, status: Int, token:String) = Params(postId, status, token)
        }
    }
    /**
     * Arguments pass through unchanged in the order postId, status, token, and status gets no
     * range check here.
     */
    override suspend fun run(inputs: Params) = repository.likePost(inputs.postId, inputs.status, inputs.token)
}
