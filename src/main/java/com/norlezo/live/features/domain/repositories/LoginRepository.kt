/*
 * Declares the suspending login, logout and account calls, each returning a raw Retrofit Response
 * body.
 */
package com.norlezo.live.features.domain.repositories

import okhttp3.ResponseBody
import retrofit2.Response

interface LoginRepository {

    suspend fun logout():Response<ResponseBody>

    suspend fun login(mobile: String, password: String): Response<ResponseBody>

    suspend fun account():Response<ResponseBody>

}
