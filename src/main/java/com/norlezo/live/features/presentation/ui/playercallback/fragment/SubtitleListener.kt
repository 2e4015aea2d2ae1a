/*
 * Receives the subtitle on/off choice from SubtitleFragment.
 */
package com.norlezo.live.features.presentation.ui.playercallback.fragment

interface SubtitleListener {
    fun enabledSubtitle(enable: Boolean)
}
