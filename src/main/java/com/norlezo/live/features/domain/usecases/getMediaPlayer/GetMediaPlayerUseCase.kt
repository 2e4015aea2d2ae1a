/*
 * Requests media-player data for a given URL through the repository and hands back the raw
 * Retrofit response with an unparsed ResponseBody.
 */
package com.norlezo.live.features.domain.usecases.getMediaPlayer

import com.norlezo.live.features.domain.repositories.GetAllRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class GetMediaPlayerUseCase @Inject constructor(private val repository: GetAllRepository):
    BaseUseCase<GetMediaPlayerUseCase.Params, Response<ResponseBody>>() {

    class Params private constructor(val url : String){
        companion object {
            fun getMediaPlayer(url: String) = Params(url)
        }
    }

    /**
     * Only the url from Params reaches the repository, passed on with no check, so an empty string
     * goes through as is.
     */
    override suspend fun run(inputs: Params) = repository.getMediaPlayer(inputs.url)

}
