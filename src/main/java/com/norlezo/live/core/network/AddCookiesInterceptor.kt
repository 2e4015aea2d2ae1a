/*
 * OkHttp interceptor that copies a fixed map of cookies onto every outgoing request before passing
 * it down the chain.
 */
package com.norlezo.live.core.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AddCookiesInterceptor(private val cookies: Map<String, String>): Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((key, value) in cookies) {
            // addHeader appends rather than replaces, so each pair becomes its own Cookie header.
            builder.addHeader("Cookie", "$key=$value")
        }
        return chain.proceed(builder.build())
    }
}
