/*
 * Hosts a simple header layout inside a frame and exposes its root row and two setters that pass
 * time-efficiency text and type tags on to the embedded timeEfficiencyView; the view keeps no
 * state of its own.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ui.binding.TaskCardSimpleHeaderBinding
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.v2.CommonLabelPopupContent

class TaskCardOrderSecondaryHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = TaskCardSimpleHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    val headerRoot: LinearLayout = binding.rootLayout

    fun setTimeEfficiency(firstEfficiency: String?, secondEfficiency: String?) {
        binding.timeEfficiencyView.setTimeEfficiency(firstEfficiency, secondEfficiency)
    }

    fun setTypeTags(tags: List<Tag>?, orderLabelIds: List<Int>?, uniqueLabelType: Int?, commonLabelPopupContent: List<CommonLabelPopupContent>? = null) {
        // Tags, label ids, the unique label type and the optional popup content go through
        // unchanged, with the third argument fixed to true.
        binding.timeEfficiencyView.setTypeTags(tags, orderLabelIds, true, uniqueLabelType, commonLabelPopupContent)
    }
}
