/*
 * Passes a search key and token to the repository and returns a Retrofit response whose body type
 * is String, unlike the ResponseBody of the sibling use cases.
 */
package com.norlezo.live.features.domain.usecases.search

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import retrofit2.Response

class SearchUseCase @Inject constructor(
    private val repository: GetAllRepository
) : BaseUseCase<SearchUseCase.Params, Response<String>>() {

    /**
     * Both values reach repository.search in this order.
     */
    class Params private constructor(val key: String, val token: String) {
        companion object {
            fun search(key: String, token: String) = Params(key, token)
        }
    }

    override suspend fun run(inputs: Params) = repository.search(inputs.key, inputs.token)

}
