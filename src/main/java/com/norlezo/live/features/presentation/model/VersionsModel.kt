/*
 * Wraps a status and message around a nullable list of VersionModel records.
 */
package com.norlezo.live.features.presentation.model

import java.util.ArrayList

data class VersionsModel(
    val status:String?,
    val message:String?,
    val data: ArrayList<VersionModel>?
)
