/*
 * Declares the login, logout and account calls, each of which returns the raw Retrofit response
 * for the caller to inspect.
 */
package com.norlezo.live.features.data.network.datasurces.login

import okhttp3.ResponseBody
import retrofit2.Response

interface LoginDataSource {
    suspend fun login(mobile: String, password: String): Response<ResponseBody>
    suspend fun logout(): Response<ResponseBody>
    suspend fun account(): Response<ResponseBody>
}
