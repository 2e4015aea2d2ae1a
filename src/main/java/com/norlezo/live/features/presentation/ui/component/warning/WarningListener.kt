/*
 * Callback that WarningLayout calls when its retry button is pressed.
 */
package com.norlezo.live.features.presentation.ui.component.warning

interface WarningListener {
    fun tryAgain()
}
