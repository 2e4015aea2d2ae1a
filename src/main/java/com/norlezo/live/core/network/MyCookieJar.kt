/*
 * OkHttp cookie jar that holds the cookies from the last login response and returns those matching
 * each request URL; every method is synchronized on the instance, so the shared list is never read
 * mid-update.
 */
package com.norlezo.live.core.network

import com.norlezo.live.core.utils.Constants
import com.norlezo.live.core.utils.saveCookiesToken
import com.norlezo.live.features.presentation.app.App
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class MyCookieJar: CookieJar {

    private val cookies = ArrayList<Cookie>()

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val validCookies = ArrayList<Cookie>()

        for (cookie in cookies) {
            if (cookie.matches(url)) {
                validCookies.add(cookie)
            }
        }
        return validCookies
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Responses from other URLs are ignored, and a login replaces the whole set rather than
        // merging with it.
        if (url.toString().contains(Constants.BASE_URL + "login")){

            App.mApplicationContext?.saveCookiesToken(cookies)

            this.cookies.clear()
            this.cookies.addAll(cookies)
        }

    }

    @Synchronized
    fun clear() {
        cookies.clear()
    }
}
