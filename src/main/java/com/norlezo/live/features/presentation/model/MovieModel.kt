/*
 * Carries one movie's display data as optional text fields plus flags, and is Serializable so it
 * can go through Java serialization.
 */
package com.norlezo.live.features.presentation.model

import java.io.Serializable

/**
 * Every field has a default, so callers can set only what they know; isRecently is the only field
 * that can change afterwards.
 */
data class MovieModel(
    val id: String? = null,
    val title: String? = null,
    val img: String? = null,
    val detailUrl: String? = null,
    val imdbRate: String? = null,
    val likedPercentage: String? = null,
    val createYear: String? = null,
    val isCollectionSlider: Boolean = false,
    val isCompletUrl: Boolean = true,
    val description: String? = null,
    var isRecently: Boolean = false
)  : Serializable
