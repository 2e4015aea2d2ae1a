/*
 * Implements LoginDataSource by forwarding each call straight to ApiWebService. login posts mobile
 * and password as form fields, and every Response is returned as received.
 */
package com.norlezo.live.features.data.network.datasurces.login

import com.norlezo.live.features.data.network.api.ApiWebService
import okhttp3.ResponseBody
import retrofit2.Response

class CloudLoginDataSource(private val apiWebService: ApiWebService) : LoginDataSource {

    override suspend fun login(mobile: String, password: String): Response<ResponseBody> = apiWebService.login(mobile,password)

    override suspend fun logout(): Response<ResponseBody> = apiWebService.logout()

    override suspend fun account(): Response<ResponseBody> = apiWebService.accountInfo()
}
