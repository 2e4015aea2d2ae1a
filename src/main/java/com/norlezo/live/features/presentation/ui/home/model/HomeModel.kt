/*
 * Groups the home screen's slider entries, top slider items and movie sections into one model.
 */
package com.norlezo.live.features.presentation.ui.home.model

import com.norlezo.live.features.presentation.model.MovieSectionModel

data class HomeModel(
    val slides: ArrayList<SliderModel>?,
    val topSlider: List<TopSlider>?,
    val movieSections: List<MovieSectionModel>
)
