/*
 * Shows a dialog pinned to the left edge at full height, holding two CustomRadioButtons that act
 * as an on/off pair for subtitles. onViewCreated marks one button from isEnabled. Each click then
 * flips the pair, stores the new state in isEnabled and reports it through
 * SubtitleListener.enabledSubtitle.
 */
package com.norlezo.live.features.presentation.ui.playercallback.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.norlezo.live.R
import com.norlezo.live.features.presentation.ui.component.button.CustomRadioButton

/**
 * Side dialog with two mutually exclusive subtitle choices. isEnabled sets the first selection and
 * is updated on every click. One that the system restores has no listener and closes.
 */
class SubtitleFragment(val mListener: SubtitleListener?, var isEnabled: Boolean): DialogFragment() {
    /**
     * Used when the fragment is re-created with no arguments; it supplies a null listener and
     * starts with subtitles enabled.
     */
    constructor() : this(null, true)


    private var faSubtitle:CustomRadioButton? = null
    private var disableSubtitle:CustomRadioButton? = null
    /**
     * The dialog window exists by onStart, so layout changes made here take effect. LEFT gravity,
     * wrapped width and parent height give a side panel.
     */
    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.LEFT
        params?.horizontalMargin = 0.0f

        params?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The changed params are assigned back so the window applies them.
        window?.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, and onCreate comes before that.
        setStyle(STYLE_NO_FRAME,R.style.CustomDialog)
        if (mListener == null) dismiss()
    }
    override fun onCreateView( inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?):  View {
        return inflater.inflate(R.layout.subtitle_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        faSubtitle = view.findViewById(R.id.fa_button)
        disableSubtitle = view.findViewById(R.id.disable_button)
        // Both buttons are set explicitly so exactly one shows as selected from the start.
        if (isEnabled){
            faSubtitle?.isSelected(true)
            disableSubtitle?.isSelected(false)
        }else{
            disableSubtitle?.isSelected(true)
            faSubtitle?.isSelected(false)
        }

        faSubtitle?.setTitle("Fa(فارسی)")
        disableSubtitle?.setTitle("غیرفعال")

        // Each handler updates isEnabled first, then redraws both buttons, then notifies the
        // listener.
        faSubtitle?.setOnClickListener {
            isEnabled = true
            disableSubtitle?.isSelected(false)
            faSubtitle?.isSelected(true)
            mListener?.enabledSubtitle(true)

        }
        disableSubtitle?.setOnClickListener {
            isEnabled = false
            disableSubtitle?.isSelected(true)
            faSubtitle?.isSelected(false)
            mListener?.enabledSubtitle(false)
        }

    }
}
