/*
 * Callback that CustomButton invokes when it is clicked while its label shows.
 */
package com.norlezo.live.features.presentation.ui.component.button

interface ButtonListener {
    fun onClick()
}
