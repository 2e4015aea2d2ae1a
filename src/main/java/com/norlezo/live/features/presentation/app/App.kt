/*
 * Hilt application class that exposes its application context through a companion field.
 */
package com.norlezo.live.features.presentation.app

import android.app.Application
import android.content.Context
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class App : Hilt_App() {
    companion object {
        var mApplicationContext: Context? = null
    }

    override fun onCreate() {
        // Assigned before super.onCreate(), so the field is already set when the generated Hilt
        // base runs.
        mApplicationContext = applicationContext
        super.onCreate()
    }




}
