/*
 * Immutable holder for a video URL plus an optional caption URL and language.
 */
package com.norlezo.live.features.presentation.model

data class VideoModel(
    val url: String,
    val captionUrl: String?,
    val lang: String?
)
