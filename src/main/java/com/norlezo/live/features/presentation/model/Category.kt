/*
 * Gson maps each capitalised JSON key, including "Sci-Fi", which is not a valid Kotlin name, onto
 * a nullable String property. Implementing Serializable lets an instance pass through Java
 * serialization.
 */
package com.norlezo.live.features.presentation.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * No defaults are declared, so Kotlin callers must pass all twenty-one values, while Gson usually
 * allocates the object without running this constructor and leaves properties for absent keys
 * null.
 */
data class Category(
    @SerializedName("Crime")
    val crime: String?,
    @SerializedName("Drama")
    val drama: String?,
    @SerializedName("Double")
    val double: String?,
    @SerializedName("Mystery")
    val myStery: String?,
    @SerializedName("Marketing")
    val marketing: String?,
    @SerializedName("Sci-Fi")
    val sciFi: String?,
    @SerializedName("Action")
    val action: String?,
    @SerializedName("Adventure")
    val adventure: String?,
    @SerializedName("Animation")
    val animation: String?,
    @SerializedName("Biography")
    val biography: String?,
    @SerializedName("Comedy")
    val comedy: String?,
    @SerializedName("Documentary")
    val documentary: String?,
    @SerializedName("Family")
    val family: String?,
    @SerializedName("Fantasy")
    val fantasy: String?,
    @SerializedName("History")
    val history: String?,
    @SerializedName("Horror")
    val horror: String?,
    @SerializedName("Musical")
    val musical: String?,
    @SerializedName("Music")
    val music: String?,
    @SerializedName("War")
    val war: String?,
    @SerializedName("Romance")
    val romance: String?,
    @SerializedName("Motivational")
    val motivational: String?
): Serializable
