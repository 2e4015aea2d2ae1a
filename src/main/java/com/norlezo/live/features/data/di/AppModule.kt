/*
 * Dagger module that builds the network chain: an OkHttpClient, a Retrofit instance on that
 * client, and the API service created from it. Each provider takes the previous one's result as a
 * parameter. The client's interceptors run in the order added: exception wrapping first, then
 * cookies, then logging. Cookies are read from storage when the client is built.
 */
package com.norlezo.live.features.data.di

import com.norlezo.live.BuildConfig
import com.norlezo.live.core.network.AddCookiesInterceptor
import com.norlezo.live.core.network.ErrorCodeApi
import com.norlezo.live.core.network.MyCookieJar
import com.norlezo.live.core.utils.Constants
import com.norlezo.live.core.utils.Strings
import com.norlezo.live.core.utils.getCookiesToken
import com.norlezo.live.features.data.network.api.ApiWebService
import com.norlezo.live.features.presentation.app.App
import dagger.Module
import dagger.Provides
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class AppModule {
    /**
     * Reassigned on every provideOkHttpClient call, so it holds the interceptor from the latest
     * client.
     */
    var logging: HttpLoggingInterceptor? = null


    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        logging = HttpLoggingInterceptor().apply {
            // In debug builds full bodies are logged; otherwise nothing is.
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }
        // Stays empty when the context or the stored tokens are null. A repeated cookie name keeps
        // its last value, and insertion order is kept.
        val cookies = LinkedHashMap<String, String>()
        App.mApplicationContext?.let { ctx ->
            ctx.getCookiesToken()?.let {
                it.forEach { cookies.put(it.name, it.value) }
            }
        }
        // Added first, so this wrapper also catches exceptions thrown by the interceptors added
        // after it and by the network call.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain: Interceptor.Chain ->
                val newRequest = chain.request().newBuilder()
                    .addHeader("Cache-control", "no-cache")
                    .build()

                // Network failures become a response with code 598, whose JSON body carries the
                // message, instead of an exception. Errors without a message give the text "null".
                try {
                    // Real responses pass through untouched, HTTP error codes included; only
                    // thrown exceptions become synthetic responses.
                    val finishedRequest = chain.proceed(newRequest)
                    return@addInterceptor finishedRequest
                } catch (e: Exception) {
                    // Timeouts and refused connections get the fixed TIMEOUT_ERROR text; any other
                    // exception uses its own message.
                    val errorMsg = if (e is SocketTimeoutException || e is ConnectException) {
                        Strings.TIMEOUT_ERROR
                    } else {
                        e.message.toString()
                    }
                    // The body's content type is copied from the request body, which is null for
                    // requests without a body.
                    return@addInterceptor Response.Builder()
                        .request(newRequest)
                        .protocol(Protocol.HTTP_1_1)
                        .code(ErrorCodeApi.TIMEOUT_CONNECTION)
                        .message(
                            errorMsg
                        )
                        .body(JSONObject().put("message", errorMsg).toString().toResponseBody(newRequest.body?.contentType()))
                        .build()
                }
            }
            .addInterceptor(AddCookiesInterceptor(cookies))
            .apply {
                // Added last, so it logs the request after the cookie interceptor has run.
                logging?.let { addInterceptor(it) }
            }
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .cache(null)
            .cookieJar(MyCookieJar())
            .build()
        // Each phase has a 15-second limit. A timeout reaches callers through the wrapper above as
        // the synthetic response, not as an exception.
        return client
    }
    /**
     * Builds an interceptor that forwards the request unchanged.
     */
    private fun onIntercept(): Interceptor = Interceptor { chain ->
        chain.proceed(chain.request())
    }
    /**
     * Responses are parsed with Gson, and RxJava2 calls are subscribed on the io scheduler. Every
     * endpoint resolves against Constants.BASE_URL.
     */
    @Provides
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .baseUrl(Constants.BASE_URL)
            .build()
        return retrofit
    }

    @Provides
    fun provideApiService(retrofit: Retrofit): ApiWebService {
        // Retrofit generates an implementation of the interface from its annotations.
        return retrofit.create(ApiWebService::class.java)
    }
}
