package com.velvafen.mobile.timely.heatmap.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.velvafen.mobile.timely.R

/**
 * A map tag over an area where orders are coming soon, drawn into a marker icon.
 */
class HeatMapImminentMultipleOrderTagView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        setBackgroundResource(R.drawable.bg_heat_map_order_tag)
        setTextColor(0xFFFFFFFF.toInt())
        gravity = Gravity.CENTER
        setPadding(16, 8, 16, 8)
        setText(R.string.heat_map_imminent_order_tag)
    }
}
