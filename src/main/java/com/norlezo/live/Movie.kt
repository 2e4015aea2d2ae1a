/*
 * Serializable, mutable record of one video item; every property has a default, so Movie() builds
 * an empty one.
 */
package com.norlezo.live

import java.io.Serializable

data  class Movie(
  var id: Long = 0L,
  var title: String? = null,
  var description: String? = null,
  var backgroundImageUrl: String? = null,
  var cardImageUrl: String? = null,
  var videoUrl: String? = null,
  var studio: String? = null
) : Serializable{


  companion object {
    const val serialVersionUID: Long = 727566175075960653
  }

  /**
   * The text lists the id, the title and the three addresses, but leaves out description and
   * studio.
   */
  override fun toString(): String {
    return "Movie{" +
        "id=" + id +
        ", title='" + title + '\'' +
        ", videoUrl='" + videoUrl + '\'' +
        ", backgroundImageUrl='" + backgroundImageUrl + '\'' +
        ", cardImageUrl='" + cardImageUrl + '\'' +
        '}'
  }
}
