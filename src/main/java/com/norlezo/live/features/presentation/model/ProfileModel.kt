/*
 * Holds a user's name, mobile and status as mutable, nullable strings.
 */
package com.norlezo.live.features.presentation.model

data class ProfileModel(
    var userName:String?,
    var mobile:String?,
    var status:String?
)
