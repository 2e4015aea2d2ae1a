/*
 * Gson maps one version record, and the annotations bind the snake_case JSON keys to newVersion
 * and showEveryTime.
 */
package com.norlezo.live.features.presentation.model

import com.google.gson.annotations.SerializedName

data class VersionModel(
    val id: Int,
    @SerializedName("new_versions")
    val newVersion:String?,
    @SerializedName("show_every_time")
    val showEveryTime:Int = 1,
    val url:String?
)
