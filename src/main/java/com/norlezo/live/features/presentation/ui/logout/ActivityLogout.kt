/*
 * Hosts the logout confirmation as a Leanback guided step, laid out right-to-left.
 */
package com.norlezo.live.features.presentation.ui.logout

import android.os.Bundle
import android.view.View
import androidx.leanback.app.GuidedStepSupportFragment
import com.norlezo.live.features.presentation.ui.logout.fragment.LogoutFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityLogout : Hilt_ActivityLogout() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        // On recreation the fragment manager restores the existing step, so adding it only on
        // first creation avoids stacking a second copy.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(
                this,
                LogoutFragment(),
                android.R.id.content
            )
        }
    }
}
