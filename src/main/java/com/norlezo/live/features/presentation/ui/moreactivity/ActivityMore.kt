/*
 * Hosts a more screen: the activity reads a url extra, asks MoreViewModel to load it, and forwards
 * the loaded data and title from the view model's LiveData to the MoreFragment declared in its
 * layout, hiding the warning layer once data arrives.
 */
package com.norlezo.live.features.presentation.ui.moreactivity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.norlezo.live.R
import com.norlezo.live.features.presentation.ui.component.warning.WarningLayout
import com.norlezo.live.features.presentation.ui.moreactivity.fragment.MoreFragment
import com.norlezo.live.features.presentation.ui.moreactivity.viewmodel.MoreViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityMore : Hilt_ActivityMore() {

    private val viewModel by viewModels<MoreViewModel>()

    private var moreFragment: MoreFragment? = null

    private var warningLayout: WarningLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_more)

        warningLayout = findViewById(R.id.warning_layer)

        observerLiveData()

        val url = intent.getStringExtra("url")

        // Without a url extra no load is requested, so the observers never receive data and the
        // warning layer is left as the layout sets it.
        if (url != null) {
            viewModel.getMore(url)
        }

        // The more fragment is looked up through the platform fragment manager
        val frag = fragmentManager.findFragmentById(R.id.more_fragment)

        // If the lookup finds no MoreFragment, moreFragment stays null and the observers' safe
        // calls quietly drop every update.
        if (frag is MoreFragment) {
            moreFragment = frag
        }
    }

    private fun changeFragment(fragment: Fragment) {
        val tran = supportFragmentManager.beginTransaction()
        tran.replace(R.id.container, fragment)
        tran.commit()
    }

    private fun observerLiveData() {
        viewModel.moreLiveData.observe(this) { more ->
            warningLayout?.visibility = View.GONE
            moreFragment?.setData(more)
        }

        viewModel.titleLiveData.observe(this) { title ->
            moreFragment?.setTitle(title!!)
        }
    }
}
