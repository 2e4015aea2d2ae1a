/*
 * Shows the category grid: it asks the view model for categories, finds the grid fragment declared
 * in its layout, and forwards each list the LiveData emits to that fragment while hiding the
 * warning layer.
 */
package com.norlezo.live.features.presentation.ui.categories

import android.app.Fragment
import android.os.Bundle
import androidx.activity.viewModels
import com.norlezo.live.R
import com.norlezo.live.features.presentation.ui.categories.fragment.CategoriesFragment
import com.norlezo.live.features.presentation.ui.categories.viewmodel.CategoriesViewModel
import com.norlezo.live.features.presentation.ui.component.warning.WarningLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityCategories : Hilt_ActivityCategories() {

    private val viewModel by viewModels<CategoriesViewModel>()
    private var categoriesFragment: CategoriesFragment? = null

    private var warningLayout: WarningLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories)

        warningLayout = findViewById<WarningLayout>(R.id.warning_layer)

        // The request is made before the observer is registered; LiveData hands the latest value
        // to an observer once it becomes active, so an early result still reaches the grid.
        viewModel.getCategories()
        val fragment =
            getFragmentManager().findFragmentById(R.id.categories_fragment)
        // The lookup goes through the platform fragment manager, matching the fragment's platform
        // base class; if the layout holds anything else, categoriesFragment stays null and emitted
        // lists are dropped.
        if (fragment is CategoriesFragment) {
            categoriesFragment = fragment
        }

        observerLiveData()
    }

    private fun observerLiveData() {
        viewModel.categoriesLiveData.observe(this) {
            // Any emission, even a null or empty list, hides the warning layer.
            warningLayout?.visibility = android.view.View.GONE
            categoriesFragment?.setData(it)
        }
    }
}
