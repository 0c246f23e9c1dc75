/*
 * A centered button holds a single image that switches between two overview icons according to a
 * boolean.
 */
package com.velvafen.mobile.delivery.view.navi

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

import com.velvafen.mobile.delivery.R

class NaviOverView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_navi_over_view, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    /**
     * true sets icon_out_overview and false sets icon_in_overview, replacing the image on each
     * call.
     */
    fun setOverMode(isOverMode:Boolean) {
        if (isOverMode) {
            findViewById<ImageView>(R.id.ivOverview).setImageResource(R.drawable.icon_out_overview)
        } else {
            findViewById<ImageView>(R.id.ivOverview).setImageResource(R.drawable.icon_in_overview)
        }

    }
}
