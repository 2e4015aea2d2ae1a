/*
 * Wraps LoginRepository.account as an injectable use case that takes no input and passes the raw
 * Response straight back to the caller.
 */
package com.norlezo.live.features.domain.usecases.account_info

import com.norlezo.live.features.domain.repositories.LoginRepository
import com.norlezo.live.features.domain.usecases.type.BaseUseCase
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class AccountInfoUseCase
@Inject
constructor(private val loginRepository: LoginRepository) : BaseUseCase<AccountInfoUseCase.Params, Response<ResponseBody>>() {

    override suspend fun run(inputs: Params): Response<ResponseBody> = loginRepository.account()

    // Params carries no data, and the private constructor makes accountInfo() the only way to get
    // one.
    class Params private constructor() {
        companion object {
            fun accountInfo() = Params()
        }
    }
}
