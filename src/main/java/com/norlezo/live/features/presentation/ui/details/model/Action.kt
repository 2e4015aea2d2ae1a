/*
 * Extends the leanback Action with a second icon that is kept in its own field. The four shorter
 * constructors each fill in the missing label or icon arguments with "" or null. They then chain
 * down to the five-argument primary constructor. The init block passes the id, both labels and the
 * first icon to the base class setters and stores icon2 here.
 */
package com.norlezo.live.features.presentation.ui.details.model

import android.graphics.drawable.Drawable
import java.util.ArrayList

class Action(
    id: Long,
    label1: CharSequence,
    label2: CharSequence?,
    icon1: Drawable?,
    icon2: Drawable?
) : androidx.leanback.widget.Action(id, label1, label2, icon1) {


    private var mId = NO_ID
    private var mKeyCodes = ArrayList<Int>()
    private var mIcon2: Drawable? = null
    private var mLabel1: CharSequence? = null
    private var mLabel2: CharSequence? = null
    private var mIcon: Drawable? = null

    /**
     * mIcon2's null initializer is declared above this block, so it runs first and the icon2 set
     * here is kept.
     */
    init {
        this.setId(id)
        this.setLabel1(label1)
        this.setLabel2(label2)

        this.setIcon(icon1)
        this.setIcon2(icon2)
    }


    /**
     * For example, Action(5) becomes Action(5, "", null, null, null).
     */
    constructor(id: Long) : this(id, "")
    constructor(id: Long, label1: CharSequence) : this(id, label1, null)
    constructor(id: Long, label1: CharSequence, label2: CharSequence?) :
            this(id, label1, label2, null)
    constructor(id: Long, label1: CharSequence, label2: CharSequence?, icon1: Drawable?) :
            this(id, label1, label2, icon1, null)


    fun getIcon2(): Drawable? {
        return mIcon2
    }

    fun setIcon2(icon2: Drawable?) {
        mIcon2 = icon2
    }

    companion object {
        val NO_ID = -1L
    }
}
