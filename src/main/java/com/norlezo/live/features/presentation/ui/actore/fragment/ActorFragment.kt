/*
 * Shows an actor's name, HTML description, circular avatar and movie rows, loaded through
 * ActorViewModel from the url extra of the host activity's intent. onViewCreated starts the
 * request, binds the views and the child list fragment, then observes actorLiveData. Because
 * LiveData replays its latest value to a new observer, a result that arrives before observation is
 * still shown. Clicking a movie opens DetailsActivity.
 */
package com.norlezo.live.features.presentation.ui.actore.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norlezo.live.R
import com.norlezo.live.features.presentation.ui.actore.view.ActorRowsSupportFragment
import com.norlezo.live.features.presentation.ui.actore.viewmodel.ActorViewModel
import com.norlezo.live.features.presentation.ui.component.warning.WarningLayout
import com.norlezo.live.features.presentation.ui.component.warning.WarningListener
import com.norlezo.live.features.presentation.ui.details.DetailsActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActorFragment : Hilt_ActorFragment(), WarningListener {
    lateinit var txtTitle: TextView
    lateinit var txtDescription: TextView
    lateinit var avatar: ImageView
    private var warningLayout: WarningLayout? = null
    private val actorViewModel: ActorViewModel by viewModels()
    lateinit var listFragment: ActorRowsSupportFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.actor_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var url: String? = null
        // With no url extra, getDetail is not called here.
        if (activity != null && activity!!.intent != null) {
            url = requireActivity().intent.getStringExtra("url")
        }
        if (url != null) actorViewModel.getDetail(url)
        // init must run before observerLiveData, since the observer writes to the lateinit views
        // that init assigns.
        init(view)
        observerLiveData()
    }

    private fun init(view: View) {
        txtTitle = view.findViewById(R.id.title)
        txtDescription = view.findViewById(R.id.description)
        avatar = view.findViewById(R.id.avatar)
        warningLayout = view.findViewById(R.id.warning_layer)
        listFragment = ActorRowsSupportFragment()
        childFragmentManager.beginTransaction()
            .add(R.id.list_fragment, listFragment)
            .commit()
        // The movie goes into the "Movie" extra. When the clicked row has a poster_image view,
        // that view becomes a shared element named "hero"; otherwise bundle stays null and the
        // activity starts without the transition.
        listFragment.setOnContentClickedListener { movie, itemViewHolder ->
            val intent = Intent(requireActivity(), DetailsActivity::class.java)
            intent.putExtra("Movie", movie)
            val img = itemViewHolder?.view?.findViewById<ImageView>(R.id.poster_image)
            var bundle: Bundle? = null
            img?.let {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    requireActivity(),
                    img,
                    "hero"
                )
                bundle = options.toBundle()
            }
            startActivity(intent, bundle)
        }
    }

    private fun observerLiveData() {
        actorViewModel.actorLiveData.observe(viewLifecycleOwner) {
            // Each new actor value hides the warning layer and replaces the title, description and
            // avatar.
            warningLayout?.visibility = View.GONE
            txtTitle.text = it.name
            // A null description becomes an empty string before HTML conversion.
            txtDescription.text = Html.fromHtml(it.description ?: "")
            Glide.with(this)
                .load(it.avatar)
                .apply(RequestOptions().circleCrop())
                .placeholder(R.drawable.place_holder)
                .into(avatar)
            // Rows are bound only when the actor has a movie list; otherwise bindData is not
            // called.
            if (it.movies != null) {
                listFragment.bindData(it.movies!!)
            }
        }
    }

    override fun tryAgain() {
        // not need to implement
    }
}
