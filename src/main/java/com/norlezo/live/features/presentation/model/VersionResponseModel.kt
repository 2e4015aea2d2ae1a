/*
 * Gson-mapped version reply, where showEveryTime is a nullable Boolean rather than VersionModel's
 * Int.
 */
package com.norlezo.live.features.presentation.model

import com.google.gson.annotations.SerializedName

data class VersionResponseModel(
@SerializedName("new_version")
val newVersion:String?,
@SerializedName("show_every_time")
val showEveryTime:Boolean?,
)
