/*
 * Puts a fresh VideoDetailsFragment into the details_fragment container of its layout, with field
 * injection done by its Hilt base.
 */
package com.norlezo.live.features.presentation.ui.details

import android.os.Bundle
import com.norlezo.live.R
import com.norlezo.live.features.presentation.ui.details.fragment.VideoDetailsFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts VideoDetailsFragment, which reads the "Movie" extra of this activity's intent.
 */
@AndroidEntryPoint
class DetailsActivity : Hilt_DetailsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        // After recreation the fragment manager restores the fragment itself, so adding one again
        // would stack a duplicate; commitNow places it before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.details_fragment, VideoDetailsFragment())
                .commitNow()
        }
    }
}
