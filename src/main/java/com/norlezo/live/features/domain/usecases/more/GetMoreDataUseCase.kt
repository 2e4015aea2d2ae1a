/*
 * Forwards a URL to the repository's getMoreData and returns its raw Retrofit response; Params,
 * built only through getMoreData(), holds that one URL.
 */
package com.norlezo.live.features.domain.usecases.more

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class GetMoreDataUseCase
@Inject
constructor(private val getAllRepository: GetAllRepository) :
    BaseUseCase<GetMoreDataUseCase.Params,
            Response<ResponseBody>>() {
    class Params private constructor(val url: String) {
        companion object {
            fun getMoreData(url: String) = Params(url)
        }
    }

    // Nothing is checked here, so an empty or malformed URL reaches the repository exactly as
    // given.
    override suspend fun run(inputs:Params) = getAllRepository.getMoreData(inputs.url)
}
