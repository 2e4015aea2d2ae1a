package com.norlezo.live.features.presentation.ui.details.model

import java.io.Serializable

/**
 * Serializable, so instances can be passed as Bundle or Intent extras. Every field is optional.
 */
data class SeasonMovieModel(
    val title: String? = null,
    val image: String? = null,
    val enTitle: String? = null,
    val url: String? = null,
    val description: String? = null
) : Serializable
