package com.velvafen.mobile.timely.heatmap.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * The heat map sheet's list of the orders near a tapped tag (HeatMapActivity's heat_task_list).
 */
class HeatMapTaskListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs)
