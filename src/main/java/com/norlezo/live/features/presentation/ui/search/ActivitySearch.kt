/*
 * Hosts the search screen in a right-to-left window and passes the search key and D-pad left
 * presses to the SearchFragment in its layout. A search request starts a new ActivitySearch when
 * results are already showing, and otherwise starts voice recognition in the current fragment.
 */
package com.norlezo.live.features.presentation.ui.search

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.norlezo.live.R
import com.norlezo.live.features.presentation.ui.search.fragment.SearchFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivitySearch : Hilt_ActivitySearch() {

    private var mFragment: SearchFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces right-to-left layout on the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
        setContentView(R.layout.activity_search)
        // The layout's fragment is found both on a fresh start and after a restore.
        mFragment = supportFragmentManager.findFragmentById(R.id.search_fragment) as SearchFragment
    }

    override fun onSearchRequested(): Boolean {
        if (mFragment?.hasResults() == true) {
            // With results on screen, a fresh instance opens instead of restarting recognition in
            // place.
            startActivity(Intent(this, ActivitySearch::class.java))
        } else {
            mFragment?.startRecognition()
        }
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (mFragment?.hasResults() != true) {
                mFragment?.focusOnSearch()
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
