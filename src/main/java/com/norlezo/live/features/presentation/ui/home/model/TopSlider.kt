/*
 * Pairs an optional title with an optional image for one top slider item.
 */
package com.norlezo.live.features.presentation.ui.home.model

data class TopSlider(val title: String?, val image: String?)
