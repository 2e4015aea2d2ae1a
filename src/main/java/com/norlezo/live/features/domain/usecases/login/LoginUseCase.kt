/*
 * Wraps the repository login call as a suspendable use case: callers build Params through login(),
 * invoke the use case, and get back the repository's Retrofit response as it is.
 */
package com.norlezo.live.features.domain.usecases.login

import com.norlezo.live.features.domain.repositories.LoginRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class LoginUseCase @Inject constructor(private val loginRepository: LoginRepository) :
    BaseUseCase<LoginUseCase.Params, Response<ResponseBody>>() {
    /**
     * The private constructor makes the companion login() factory the only way to build Params.
     */
    class Params private constructor(val mobile: String, val password: String) {
        companion object {
            fun login(mobile: String, password: String) = Params(mobile, password)
        }
    }

    override suspend fun run(inputs: Params) = loginRepository.login(inputs.mobile, inputs.password)
}
