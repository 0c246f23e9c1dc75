package com.velvafen.mobile.timely.heatmap.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.common.permission.RotateAnimHelper
import app.timely.map.heat.HeatMapControl
import com.velvafen.mobile.timely.R

/**
 * The heat map's column of map buttons: zoom in and out, order tags on or off, refresh (spinning
 * while the heat data loads) and back to my location. Each button calls the screen's HeatMapControl.
 */
class HeatMapOperationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var control: HeatMapControl? = null
    private var tagsShown = true

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_heat_map_operation, this)
        findViewById<View>(R.id.iv_heat_zoom_in).setOnClickListener { control?.setHeatMapVisible(true) }
        findViewById<View>(R.id.iv_heat_zoom_out).setOnClickListener { control?.setHeatMapVisible(false) }
        findViewById<View>(R.id.iv_heat_tag_switch).setOnClickListener {
            tagsShown = !tagsShown
            control?.setMapLoading(tagsShown)
        }
        findViewById<View>(R.id.iv_heat_refresh).setOnClickListener { control?.refreshMap() }
        findViewById<View>(R.id.iv_heat_locate).setOnClickListener { control?.clearMarkers() }
    }

    fun setActivity(control: HeatMapControl) {
        this.control = control
    }

    fun showLoading() {
        RotateAnimHelper.startSpin(findViewById<ImageView>(R.id.iv_heat_refresh))
    }

    fun hideLoading() {
        RotateAnimHelper.stopSpin(findViewById<ImageView>(R.id.iv_heat_refresh))
    }
}
