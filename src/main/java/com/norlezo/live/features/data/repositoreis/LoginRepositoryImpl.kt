/*
 * Implements the domain LoginRepository by wrapping the injected ApiWebService in a fresh
 * CloudLoginDataSource on each call and returning its Response unchanged. The class keeps no state
 * of its own, so it imposes no order on login, logout and account.
 */
package com.norlezo.live.features.data.repositoreis

import com.norlezo.live.features.data.network.api.ApiWebService
import com.norlezo.live.features.data.network.datasurces.login.CloudLoginDataSource
import com.norlezo.live.features.domain.repositories.LoginRepository
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

class LoginRepositoryImpl @Inject constructor(private val apiWebService: ApiWebService): LoginRepository {
    override suspend fun login(mobile: String, password: String): Response<ResponseBody> = CloudLoginDataSource(apiWebService).login(mobile,password)

    override suspend fun logout(): Response<ResponseBody> = CloudLoginDataSource(apiWebService).logout()

    override suspend fun account(): Response<ResponseBody> = CloudLoginDataSource(apiWebService).account()

}
