/*
 * Keeps an ordered list of videos and a cursor that next and previous move one step at a time. At
 * either end they return null and leave the cursor where it is.
 */
package com.norlezo.live.features.presentation.model

import android.provider.MediaStore

class Playlist {
    private var playlist: ArrayList<MediaStore.Video>? = ArrayList()
    private var currentPosition = 0

    fun clear() {
        playlist?.clear()
    }

    fun add(video: MediaStore.Video) {
        playlist?.add(video)
    }

    fun size(): Int {
        var res = 0
        if (!playlist.isNullOrEmpty()) {
            res = playlist!!.size
        }
        return res
    }

    operator fun next(): MediaStore.Video? {
        var res: MediaStore.Video? = null
        // Advances only when a later item exists: with size 3 and position 2, 3 < 3 fails, so it
        // returns null.
        if (currentPosition + 1 < size()) {
            res = playlist!![++currentPosition]
        }

        return res
    }

    fun previous(): MediaStore.Video? {
        var res: MediaStore.Video? = null
        // Steps back only while the cursor is above 0.
        if (currentPosition - 1 >= 0) {
            res = playlist!![--currentPosition]
        }
        return res
    }

    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
    }
}
