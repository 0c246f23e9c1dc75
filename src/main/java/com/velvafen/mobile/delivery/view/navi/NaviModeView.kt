/*
 * A round control shows the map-orientation icon for a navigation mode value.
 */
package com.velvafen.mobile.delivery.view.navi

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.navi.utils.NaviMode

class NaviModeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_navi_mode_view, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    /**
     * Only a value equal to NaviMode.NORTH_UP_MODE.value picks icon_direct_north. Null and every
     * other value, including unknown ones, fall to the else branch, so icon_direct_path is the
     * default.
     */
    fun setDirectView(direct: Int?) {
        when (direct) {
            NaviMode.NORTH_UP_MODE.value -> {
                findViewById<ImageView>(R.id.ivDirect).setImageResource(R.drawable.icon_direct_north)
            }
            else -> {
                findViewById<ImageView>(R.id.ivDirect).setImageResource(R.drawable.icon_direct_path)
            }

        }

    }
}
