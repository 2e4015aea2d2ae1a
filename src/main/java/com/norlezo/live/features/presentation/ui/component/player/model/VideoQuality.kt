/*
 * One playable quality option: a video link, its quality level and a selection flag.
 */
package com.norlezo.live.features.presentation.ui.component.player.model

data class VideoQuality(
   var videoLink: String? = null,
   val quality: Qualities? = null,
   var isSelected: Boolean = false
)
