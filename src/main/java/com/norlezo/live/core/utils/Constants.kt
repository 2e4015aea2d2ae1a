package com.norlezo.live.core.utils

import com.norlezo.live.features.presentation.model.ProfileModel

object Constants {
    /**
     * Preference key strings; changing one orphans values already saved under it.
     */
    const val PASSWORD_KEY = "password_key"
    const val USERNAME_KEY = "mobil_key"
    const val TOKEN_KEY = "token_key"
    const val COOKIES_KEY = "cookies_key"
    const val NORLEZO_KEY = "norlezo_key"
    /**
     * The site's address; the system property norlezo.base_url points it at another host, such as
     * the replacement site on this machine.
     */
    val BASE_URL = System.getProperty("norlezo.base_url") ?: "https://streaming.example/"
    val SPLASH_BACKGROUND_URL =
        "${BASE_URL}frontent/login/login_poster-2020-09-07_5f55e2d54b231.jpg"

    /**
     * Shared mutable value, null until assigned, so readers must handle null.
     */
    var profileModel: ProfileModel? = null
}
