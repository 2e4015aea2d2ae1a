/*
 * Holds one slider entry's image, name, texts, actors and director, all optional and defaulting to
 * null.
 */
package com.norlezo.live.features.presentation.ui.home.model

data class SliderModel(
    val img: String? = null,
    val name: String? = null,
    val description: String? = null,
    val detail: String? = null,
    val actors: List<String>? = null,
    val director: String? = null,
)
