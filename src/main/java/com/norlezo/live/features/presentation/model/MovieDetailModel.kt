/*
 * Carries the full detail data for one movie or series, filled from JSON by Gson and passable as a
 * Java Serializable, with every field allowed to be absent.
 */
package com.norlezo.live.features.presentation.model

import com.google.gson.annotations.SerializedName
import com.norlezo.live.features.presentation.ui.details.model.SeasonMovieModel
import java.io.Serializable

/**
 * All constructor parameters have defaults, so Kotlin adds a no-argument constructor and keys
 * missing from the JSON keep null, or false for the like and dislike flags; Java serialization
 * also requires each nested type held here to be Serializable.
 */
data class MovieDetailModel(
    val id: Int? = null,
    val type: String? = null,
    val poster: String? = null,
    val title: String? = null,
    val path: String? = null,
    val category: Category? = null,
    val stars: List<String>? = null,
    val desc: String? = null,
    @SerializedName("favoritepath")
    val favoritePath: String? = null,
    @SerializedName("favoritestatus")
    val favoriteStatus: Boolean? = null,
    @SerializedName("age_rate")
    val ageRate: String? = null,
    val likedPercentage: String? = null,
    val imdb: String? = null,
    val createYear: String? = null,
    val publishDate: String? = null,
    val dubbing: String? = null,
    val play: String? = null,
    val titleRelated: String? = null,
    val related: List<MovieModel>? = null,
    val actorsTitle: String? = null,
    val actorsList: List<AgentsMovieModel>? = null,
    val seasonList: List<SeasonModel>? = null,
    val seasonMovies: List<SeasonMovieModel>? = null,
    val trailerUrl: String? = null,
    val likeStatus: Boolean? = false,
    val dislikeStatus: Boolean? = false
) : Serializable
