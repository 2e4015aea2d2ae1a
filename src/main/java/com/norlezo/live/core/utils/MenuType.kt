/*
 * String keys for menu entries, from home to logout and the movie, series and category lists.
 */
package com.norlezo.live.core.utils

object MenuType {
    const val MENU_HOME = "home"
    const val MENU_MY_LIST = "my_list"
    const val MENU_SUBSCRIPTION = "subscription"
    const val MENU_SEARCH = "search"
    const val MENU_DOC = "doc"
    const val MENU_ACCOUNT = "account"
    const val MENU_LOGOUT = "logout"
    const val MENU_COLLECTION = "callection"
    const val MENU_MOVIE = "movie"
    const val MENU_SERIES = "series"
    const val MENU_CATEGORIES = "categories"
}
