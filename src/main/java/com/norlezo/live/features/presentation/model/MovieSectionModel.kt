/*
 * Groups a titled list of movies with a viewAll value, and any of the three may be null.
 */
package com.norlezo.live.features.presentation.model

data class MovieSectionModel(
    val title: String?,
    val viewAll: String?,
    val movies: List<MovieModel>?
)
