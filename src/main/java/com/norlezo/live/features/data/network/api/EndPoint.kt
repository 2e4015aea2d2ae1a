/*
 * Holds the relative paths used by the ApiWebService annotations. They are const so they can be
 * annotation arguments, and they have no leading slash, so they resolve beneath the base URL's
 * path.
 */
package com.norlezo.live.features.data.network.api

object EndPoint {

    const val getVersion = "api/get-version"
    const val setVersion = "api/set-version"
    const val getMovies = "movies"
    const val getSeries = "series"
    const val getDocumentaries = "documentaries"
    const val getCategories = "categories"
    /**
     * This path carries its own query string, which stays part of the relative URL.
     */
    const val getCollections = "showall?c=collections&type=all"
    const val login = "login"
    const val logout = "logout"
    const val account = "account"
    const val favorits = "myfavorite"
    const val addFavorite = "ajax/favorite"
    const val getMovieDetail = "ajax/getmoviedetail"
    const val likePost = "likepost"
    const val search = "ajax/search"

}
