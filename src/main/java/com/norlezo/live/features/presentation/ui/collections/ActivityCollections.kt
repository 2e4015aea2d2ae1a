/*
 * Shows the movie collections screen. On create it asks the view model to load collections, then
 * observes its LiveData. On each emitted list it hides the warning layer and passes the list to
 * the grid fragment declared in the layout.
 */
package com.norlezo.live.features.presentation.ui.collections

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.norlezo.live.R
import com.norlezo.live.features.presentation.ui.collections.fragment.CollectionsFragment
import com.norlezo.live.features.presentation.ui.collections.viewmodel.CollectionsViewModel
import com.norlezo.live.features.presentation.ui.component.warning.WarningLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityCollections : Hilt_ActivityCollections() {
    private val viewModel:CollectionsViewModel by viewModels()
    private var collectionsFragment: CollectionsFragment? = null
    private var warningLayout: WarningLayout? = null
    private var descriptionTextView: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collections)
        warningLayout = findViewById(R.id.warning_layer)
        descriptionTextView = findViewById(R.id.description)
        // The load starts before the observer is attached. LiveData gives an observer its latest
        // value when it becomes active, so a result that arrives first is still delivered.
        viewModel.getCollections()
        // The platform fragmentManager is used because the leanback VerticalGridFragment that
        // CollectionsFragment extends is a framework fragment. If another type is found, the field
        // stays null and emitted lists are silently dropped.
        val fragment = fragmentManager.findFragmentById(R.id.categories_fragment)
        if (fragment is CollectionsFragment) {
            collectionsFragment = fragment
        }
        observerLiveData()

    }

    private fun observerLiveData(){
        viewModel.collectionsLiveData.observe(this){
            // Runs on every emission, so the warning layer is hidden again each time a list
            // arrives.
            warningLayout?.visibility = View.GONE
            collectionsFragment?.setData(it)
        }
    }
}
