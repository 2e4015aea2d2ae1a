/*
 * Supplies leanback presenters for this package's Action items. Every item gets the same
 * TwoLineActionPresenter. That presenter inflates action_layout and shows label1 with the primary
 * icon as the view background. On each bind, the base ActionPresenter installs a focus listener.
 * The listener turns the title black and swaps in icon2 while the view is focused, then restores
 * white text and the primary icon when focus leaves.
 */
package com.norlezo.live.features.presentation.ui.details.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import com.norlezo.live.R
import com.norlezo.live.features.presentation.ui.details.model.Action

public class ActionPresenterSelector : PresenterSelector() {

    private val mTwoLineActionPresenter: Presenter = TwoLineActionPresenter()
    private val mPresenters = arrayOf(mTwoLineActionPresenter)

    /**
     * The item is ignored, so any item is handed to the two-line presenter.
     */
    override fun getPresenter(item: Any?): Presenter {
        return mTwoLineActionPresenter
    }

    override fun getPresenters(): Array<Presenter>? {
        return mPresenters
    }

    abstract inner class ActionPresenter : Presenter() {

        /**
         * Both casts throw if the item is not this package's Action or the holder did not come
         * from onCreateViewHolder. Because a view holds one focus listener, each bind replaces the
         * previous item's listener.
         */
        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
            val action = item as Action
            val actionViewHolder = viewHolder as ActionViewHolder
            actionViewHolder.mAction = action
            // If icon2 is null, the icon loses its background while focused.
            viewHolder.view.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    actionViewHolder.title.setTextColor(Color.BLACK)
                    actionViewHolder.icon.setBackground(action!!.getIcon2())
                } else {
                    actionViewHolder.title.setTextColor(Color.WHITE)
                    actionViewHolder.icon.setBackground(action!!.icon)
                }
            }
        }

        /**
         * Nothing is released here, so the old focus listener remains until the next bind replaces
         * it.
         */
        override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        }
    }

    inner class ActionViewHolder(view: View) : Presenter.ViewHolder(view) {

        var mAction: Action? = null
        /**
         * Views are looked up once per holder, so action_layout must contain both title_action and
         * icon_action.
         */
        var title: TextView = view.findViewById<View>(R.id.title_action) as TextView
        var icon: View = view.findViewById<View>(R.id.icon_action)
    }

    inner class TwoLineActionPresenter : ActionPresenter() {


        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.action_layout, parent, false)
            return ActionViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
            // The super call runs first so the focus listener and mAction are set before the
            // initial label and icon. The title color is left to the layout until focus first
            // changes.
            super.onBindViewHolder(viewHolder, item)
            val action = item as Action
            val actionViewHolder = viewHolder as ActionViewHolder
            actionViewHolder.title.setText(action.label1)
            actionViewHolder.icon.setBackground(action.icon)
        }
    }
}
