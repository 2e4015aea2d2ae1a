/*
 * Fills a Leanback details description panel from a MovieDetailModel: title, age rating,
 * description, category line, IMDb text, like percentage, type, year, publish date, and the
 * favorite, like and dislike icons. onBindViewHolder stores the bound holder in a field, and
 * updateFavorite and updateLikePost later redraw icons through that stored holder. Clicks on the
 * like, dislike and favorite views are passed to the optional DetailsListener. The title can be
 * replaced by a SeasonMovieModel saved as JSON in shared preferences under the movie id.
 */
package com.norlezo.live.features.presentation.ui.details.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.leanback.widget.Presenter

import com.google.gson.Gson
import com.norlezo.live.R
import com.norlezo.live.features.presentation.model.MovieDetailModel
import com.norlezo.live.features.presentation.ui.details.fragment.DetailsListener
import com.norlezo.live.features.presentation.ui.details.model.SeasonMovieModel

class DetailsDescriptionPresenter(
    val listener: DetailsListener?,
    val activity: Activity
) : Presenter() {

    /**
     * Holds only the most recently bound holder, so updateFavorite and updateLikePost affect that
     * one; before any bind they do nothing.
     */
    private var viewHolder: ViewHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // The non-null assertion on parent throws if Leanback passes null.
        return ViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.details_description_layout,parent,false))
    }

    override fun onBindViewHolder(holder: Presenter.ViewHolder?, item: Any?) {
        // Both casts throw ClassCastException if this presenter is given any other item or holder
        // type.
        val model = item as MovieDetailModel
        val viewHolder = holder as ViewHolder
        this.viewHolder = viewHolder
        // If applicationContext is null, pref is null, seasonSaveEpisodeJson stays null, and the
        // model title is used.
        val pref = activity.applicationContext?.getSharedPreferences("norlezo_key",Context.MODE_PRIVATE)
        // The preference key is the movie id as text, so each movie has at most one saved season
        // entry.
        val seasonSaveEpisodeJson = pref?.getString(model.id.toString(),null)
        // A stored season entry for this id supplies the title instead of the model
        viewHolder.title?.text = if (seasonSaveEpisodeJson != null) {
            // Only the title of the parsed SeasonMovieModel is used; every other field it has is
            // ignored here.
            Gson().fromJson(seasonSaveEpisodeJson,SeasonMovieModel::class.java).title
        } else {
            model.title
        }
        // When ageRate is null or empty, neither its text nor its visibility is touched, so the
        // view keeps whatever state it already had.
        if (!model.ageRate.isNullOrEmpty()){
            viewHolder.ageRate?.text = model.ageRate
            viewHolder.ageRate?.visibility = TextView.VISIBLE
        }
        viewHolder.description?.text = model.desc
        // Builds one line of genres: the label, then each non-empty genre value in this fixed
        // order, each joined by three spaces. With crime "A", comedy "B" and others empty the
        // result is the label, five spaces, "A", three spaces, "B". Without crime the label is
        // followed by two spaces instead of five. A null category adds nothing.
        var categories = if (!model.category?.crime.isNullOrEmpty()) {
            "دسته بندی :     ${model.category.crime}"
        } else {
            "دسته بندی :  "
        }
        if (!model.category?.drama.isNullOrEmpty()) {
            categories += "   ${model.category.drama}"
        }
        if (!model.category?.myStery.isNullOrEmpty()) {
            categories += "   ${model.category.myStery}"
        }
        if (!model.category?.marketing.isNullOrEmpty()) {
            categories += "   ${model.category.marketing}"
        }
        if (!model.category?.sciFi.isNullOrEmpty()) {
            categories += "   ${model.category.sciFi}"
        }
        if (!model.category?.action.isNullOrEmpty()) {
            categories += "   ${model.category.action}"
        }
        if (!model.category?.biography.isNullOrEmpty()) {
            categories += "   ${model.category.biography}"
        }
        if (!model.category?.documentary.isNullOrEmpty()) {
            categories += "   ${model.category.documentary}"
        }
        if (!model.category?.war.isNullOrEmpty()) {
            categories += "   ${model.category.war}"
        }
        if (!model.category?.romance.isNullOrEmpty()) {
            categories += "   ${model.category.romance}"
        }
        if (!model.category?.comedy.isNullOrEmpty()) {
            categories += "   ${model.category.comedy}"
        }
        if (!model.category?.animation.isNullOrEmpty()) {
            categories += "   ${model.category.animation}"
        }
        if (!model.category?.motivational.isNullOrEmpty()) {
            categories += "   ${model.category.motivational}"
        }
        if (!model.category?.horror.isNullOrEmpty()) {
            categories += "   ${model.category.horror}"
        }
        if (!model.category?.history.isNullOrEmpty()) {
            categories += "   ${model.category.history}"
        }
        if (!model.category?.musical.isNullOrEmpty()) {
            categories += "   ${model.category.musical}"
        }
        if (!model.category?.music.isNullOrEmpty()) {
            categories += "   ${model.category.music}"
        }
        if (!model.category?.family.isNullOrEmpty()) {
            categories += "   ${model.category.family}"
        }
        if (!model.category?.fantasy.isNullOrEmpty()) {
            categories += "   ${model.category.fantasy}"
        }

        viewHolder.catTitle?.text = categories
        viewHolder.imdbTitle?.text = model.imdb
        viewHolder.likeTitle?.text = model.likedPercentage.toString()
        // U+2764 is the heavy black heart character, used as a text icon next to the like
        // percentage.
        viewHolder.likeIcon?.text = "\u2764"
        viewHolder.typeText?.text = model.type
        viewHolder.yearText?.text = model.createYear
        // The publish date is appended directly after the label, with no space between them.
        viewHolder.publishDateText?.text = "تاریخ انتشار:"+model.publishDate
        // favoriteStatus must be exactly true for the selected drawable, so null counts as not
        // favorited; the background becomes null if resources are unavailable.
        viewHolder.favorite?.background =
            viewHolder.favorite?.resources?.let {
                resources -> ResourcesCompat.getDrawable(
                resources,
                if (model.favoriteStatus == true)
                    R.drawable.ic_favorite_selectet
                else R.drawable.ic_favorite,null
            )
            }
        // The like and dislike icons are drawn independently from likeStatus and dislikeStatus, so
        // both can show as selected if the model says so.
        viewHolder.likeView?.background =
            viewHolder.likeView?.resources?.let {
                    resources -> ResourcesCompat.getDrawable(
                resources,
                if (model.likeStatus == true)
                    R.drawable.like_selected
                else R.drawable.like,null
            )
            }
        viewHolder.disLikeView?.background =
            viewHolder.disLikeView?.resources?.let {
                    resources -> ResourcesCompat.getDrawable(
                resources,
                if (model.dislikeStatus == true)
                    R.drawable.dislike_selected
                else R.drawable.dislike,null
            )
            }
        // likePost receives 1 for like and 0 for dislike; with a null listener the clicks do
        // nothing.
        viewHolder.likeView?.setOnClickListener {
            listener?.likePost(1)
        }
        viewHolder.disLikeView?.setOnClickListener {
            listener?.likePost(0)
        }
        viewHolder.favorite?.setOnClickListener{
            listener?.addFavorite()

        }
    }

    /**
     * Only the exact strings "attach" (selected icon) and "detach" (plain icon) change anything;
     * null or any other value leaves the favorite icon as it is.
     */
    fun updateFavorite(status : String?) {
        if (status == "attach"){
           this.viewHolder?.favorite?.background =
               this.viewHolder?.favorite?.let {
                   this.viewHolder?.favorite?.resources?.let {
                           resources -> ResourcesCompat.getDrawable(resources,R.drawable.ic_favorite_selectet,null)
                   }
               }
        }else if (status == "detach"){
            this.viewHolder?.favorite?.background =
                this.viewHolder?.favorite?.let {
                    this.viewHolder?.favorite?.resources?.let {
                            resources -> ResourcesCompat.getDrawable(resources,R.drawable.ic_favorite,null)
                    }
                }
        }
    }
    /**
     * "1" selects like and clears dislike, "0" does the reverse, so after either call at most one
     * of the pair looks selected; any other status changes nothing.
     */
    fun updateLikePost(status : String?) {
        if (status == "1"){
            this.viewHolder?.likeView?.background =
                this.viewHolder?.likeView?.let {
                    this.viewHolder?.likeView?.resources?.let {
                            resources -> ResourcesCompat.getDrawable(resources,R.drawable.like_selected,null)
                    }
                }
            this.viewHolder?.disLikeView?.background =
                this.viewHolder?.disLikeView?.let {
                    this.viewHolder?.disLikeView?.resources?.let {
                            resources -> ResourcesCompat.getDrawable(resources,R.drawable.dislike,null)
                    }
                }
        }else if (status == "0"){
            this.viewHolder?.disLikeView?.background =
                this.viewHolder?.disLikeView?.let {
                    this.viewHolder?.disLikeView?.resources?.let {
                            resources -> ResourcesCompat.getDrawable(resources,R.drawable.dislike_selected,null)
                    }
                }
            this.viewHolder?.likeView?.background =
                this.viewHolder?.likeView?.let {
                    this.viewHolder?.likeView?.resources?.let {
                            resources -> ResourcesCompat.getDrawable(resources,R.drawable.like,null)
                    }
                }
        }

    }


    /**
     * Nothing is cleared on unbind, so the viewHolder field keeps pointing at the last bound
     * holder.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {}

    /**
     * Inner so it can be created from the presenter; every view is nullable because findViewById
     * returns null when the layout lacks that id, and all uses go through safe calls.
     */
    inner class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        var title: TextView? = view.findViewById(R.id.title)
        var ageRate:TextView? = view.findViewById(R.id.age_rate)
        var typeText: TextView? = view.findViewById(R.id.type_text)
        var description: TextView? = view.findViewById(R.id.description)
        var catTitle: TextView? = view.findViewById(R.id.cat_title)
        var imdbTitle: TextView? = view.findViewById(R.id.imdb_text)
        var likeTitle: TextView? = view.findViewById(R.id.like_text)
        var likeIcon: TextView? = view.findViewById(R.id.like_icon)
        var yearText: TextView? = view.findViewById(R.id.year_text)
        var publishDateText: TextView? = view.findViewById(R.id.publish_date_text)
        var likeView: View? = view.findViewById(R.id.like)
        var disLikeView: View? = view.findViewById(R.id.disLike)
        /**
         * ImageView only for its type here; its background, not its image, is what the presenter
         * swaps.
         */
        var favorite: ImageView? = view.findViewById(R.id.favorite)
    }
}
