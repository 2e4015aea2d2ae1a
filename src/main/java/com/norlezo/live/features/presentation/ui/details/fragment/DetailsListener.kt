/*
 * Callbacks for adding a favorite and for liking a post with an integer status.
 */
package com.norlezo.live.features.presentation.ui.details.fragment

interface DetailsListener {

    fun addFavorite()
    fun likePost(status: Int)


}
