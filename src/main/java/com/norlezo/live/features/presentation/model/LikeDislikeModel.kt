/*
 * Holds one nullable status string, which stays null unless given.
 */
package com.norlezo.live.features.presentation.model

data class LikeDislikeModel(
    val status: String?=null
)
