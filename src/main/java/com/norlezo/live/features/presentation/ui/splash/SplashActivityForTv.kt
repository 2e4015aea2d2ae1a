/*
 * Same screen as SplashActivity under a separate class with its own Hilt base: it shows the
 * splash_activity layout and adds SplashFragment.
 */
package com.norlezo.live.features.presentation.ui.splash

import android.os.Bundle
import com.norlezo.live.R
import com.norlezo.live.features.presentation.ui.splash.fragment.SplashFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher entry of TVs: hosts SplashFragment.
 */
@AndroidEntryPoint
class SplashActivityForTv : Hilt_SplashActivityForTv() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns; this is skipped when state
            // is restored, since the restored fragment is already there.
            supportFragmentManager.beginTransaction()
                .replace(R.id.splash_browse_fragment, SplashFragment())
                .commitNow()
        }
    }
}
