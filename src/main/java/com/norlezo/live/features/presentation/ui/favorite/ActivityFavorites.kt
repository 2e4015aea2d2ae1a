/*
 * Shows the user's favorites list inside the same layout and MoreFragment that the "more" screen
 * uses. The view model is observed in onCreate, and a reload is requested in every onResume. Each
 * list the view model publishes hides the warning layer and is handed to the fragment, which
 * renders it under the title set here.
 */
package com.norlezo.live.features.presentation.ui.favorite

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.norlezo.live.R
import com.norlezo.live.features.presentation.ui.component.warning.WarningLayout
import com.norlezo.live.features.presentation.ui.favorite.viewmodel.FavoriteViewModel
import com.norlezo.live.features.presentation.ui.moreactivity.fragment.MoreFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityFavorites : Hilt_ActivityFavorites() {
    private val viewModel: FavoriteViewModel by viewModels()
    private var moreFragment: MoreFragment? = null
    private var warningLayout: WarningLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more)
        warningLayout = findViewById(R.id.warning_layer)
        observerLiveData()
        // If the container holds no MoreFragment, moreFragment stays null, and the safe calls
        // below then skip the title and every data update.
        val fragment = fragmentManager.findFragmentById(R.id.more_fragment)
        if (fragment is MoreFragment) {
            moreFragment = fragment
        }
        moreFragment?.setTitle("لیست من")
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first, so coming back to this screen fetches
        // the list again.
        viewModel.getFavorites()
    }

    private fun changeFragment(fragment: Fragment) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    private fun observerLiveData() {
        viewModel.favoritesLiveData.observe(this) { t ->
            warningLayout?.visibility=View.GONE
            moreFragment?.setData(t)
        }
    }
}
