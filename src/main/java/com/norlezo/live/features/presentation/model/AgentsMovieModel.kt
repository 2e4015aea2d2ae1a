/*
 * Serializable record of four nullable strings, all defaulting to null so any subset can be
 * passed.
 */
package com.norlezo.live.features.presentation.model

import java.io.Serializable

data class AgentsMovieModel(
    val role: String?=null,
    val name: String?=null,
    val img: String?=null,
    val url: String?=null
) : Serializable
