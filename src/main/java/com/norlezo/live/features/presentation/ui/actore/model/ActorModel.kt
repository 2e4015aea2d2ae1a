/*
 * Actor details read from a page; every field is nullable and defaults to null.
 */
package com.norlezo.live.features.presentation.ui.actore.model

import com.norlezo.live.features.presentation.model.MovieModel

data class ActorModel(
    val name: String? = null,
    val avatar: String? = null,
    val description: String? = null,
    val movies: List<MovieModel>? = null
)
