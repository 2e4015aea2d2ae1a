/*
 * Exposes the repository logout call as a use case that takes a marker parameter, so it fits the
 * shared invoke signature and returns the repository's Retrofit response.
 */
package com.norlezo.live.features.domain.usecases.logout

import com.norlezo.live.features.domain.repositories.LoginRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class LogoutUseCase
@Inject
constructor(private val loginRepository: LoginRepository) :
    BaseUseCase<
            LogoutUseCase.Param,
            Response<ResponseBody>>() {
    // Carries no data and exists only to fill the input type parameter.
    class Param private constructor() {
        companion object {
            fun logout() = Param()
        }
    }

    override suspend fun run(input:Param) = loginRepository.logout()
}
