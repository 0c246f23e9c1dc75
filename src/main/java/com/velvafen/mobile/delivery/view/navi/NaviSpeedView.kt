/*
 * A clickable badge on the bkg_speed background shows a speed string supplied by the caller.
 */
package com.velvafen.mobile.delivery.view.navi

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.velvafen.mobile.delivery.R

class NaviSpeedView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_navi_speed_view, this)
        setBackgroundResource(R.drawable.bkg_speed)
        isClickable = true
    }

    /**
     * A null speed leaves the previous text in place rather than clearing it.
     */
    fun setSpeed(speed: String?) {
        speed?.let { findViewById<TextView>(R.id.tvSpeed).text = it }
    }
}
