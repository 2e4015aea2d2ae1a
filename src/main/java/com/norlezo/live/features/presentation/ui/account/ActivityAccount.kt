/*
 * Hosts the account screen: it sets the window to right-to-left layout, then on first creation
 * adds AccountFragment as the root guided step filling the content view.
 */
package com.norlezo.live.features.presentation.ui.account

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import com.norlezo.live.features.presentation.ui.account.fragment.AccountFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityAccount : Hilt_ActivityAccount() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        // On recreation the restored fragment manager already holds the fragment, so adding it
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, AccountFragment(), android.R.id.content)
        }
    }
}
