package com.velvafen.mobile.timely.heatmap.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.pojo.OrderMoreInfo

/**
 * A map tag over an area with many orders: its tip (or label), drawn into a marker icon.
 */
class HeatMapManyOrderTagView(context: Context, info: OrderMoreInfo, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        setBackgroundResource(R.drawable.bg_heat_map_order_tag)
        setTextColor(0xFFFFFFFF.toInt())
        gravity = Gravity.CENTER
        setPadding(16, 8, 16, 8)
        text = info.orderMoreTip ?: info.labelName ?: ""
    }
}
