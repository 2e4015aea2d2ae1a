/*
 * Fixed set of video quality levels that a VideoQuality entry can carry.
 */
package com.norlezo.live.features.presentation.ui.component.player.model

enum class Qualities{
    Q240P,
    Q360P,
    Q480P,
    Q720p,
    Q1080,
    Q2160,
}
