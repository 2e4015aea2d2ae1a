/*
 * Sets the activity_subscription layout in onCreate and does nothing more; unlike the other
 * screens it extends FragmentActivity directly, so nothing is injected into it.
 */
package com.norlezo.live.features.presentation.ui.subscription

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.norlezo.live.R

/**
 * Shown to a signed-in user without a subscription. Buying is the site's business: this screen only
 * shows its layout.
 */
class ActivitySubscription : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
    }
}
