/*
 * One audio track option for the player, with its id, language and selection flag.
 */
package com.norlezo.live.features.presentation.ui.component.player.model

data class AudioLanguage(
   var id: String? = null,
   var language: String? = null,
   var isSelected: Boolean = false
)
