/*
 * One season's title, url and nullable selected flag, in a Java-serializable form.
 */
package com.norlezo.live.features.presentation.model

import java.io.Serializable

data class SeasonModel(
    val title:String? = null,
    val url:String? = null,
    val isSelected:Boolean? = null
):Serializable
