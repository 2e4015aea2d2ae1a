/*
 * Shows the activity_actor layout and places a new ActorFragment in its container; that fragment
 * then reads this activity's intent for the url to load.
 */
package com.norlezo.live.features.presentation.ui.actore

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norlezo.live.R
import com.norlezo.live.features.presentation.ui.actore.fragment.ActorFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityActors : Hilt_ActivityActors(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_actor)
        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        val actor = ActorFragment()
        // replace removes any fragment already in the container before adding this one.
        mFragmentTransaction.replace(R.id.container, actor)
        mFragmentTransaction.commit()
    }
}
