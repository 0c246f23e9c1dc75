/*
 * Shows stage types as toggleable rows and keeps the user's picks in a list, which each row view
 * mirrors through its selected state. A separate snapshot lets a caller call saveSelection before
 * editing and restoreSelection to undo those edits. clearSelection empties the picks, and both it
 * and restoreSelection redraw every row.
 */
package com.velvafen.mobile.android.home.stage

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.android.pojo.stage.StageLayout

class StageTypeFilterAdapter : EasyQuickAdapter<StageLayout>(R.layout.list_stage_type_filter) {

    /**
     * Items are matched by equality through contains and remove, so an equal item counts as
     * already picked.
     */
    private val selectedLayouts = ArrayList<StageLayout>()
    private val tempLayouts = ArrayList<StageLayout>()

    override fun convert(helper: BaseViewHolder, item: StageLayout?) {
        bindStageItem(helper, item)
    }

    fun getSelectedLayouts() = selectedLayouts

    protected fun bindStageItem(helper: BaseViewHolder, item: StageLayout?) {
        item ?: return
        helper.setImageResource(R.id.iv_icon, item.drawableResId)
                .setText(R.id.tv_desc, item.stationTypeName)
                .setGone(R.id.tv_free, item.isFree())
        helper.itemView.setOnClickListener {
            if (selectedLayouts.contains(item)) {
                selectedLayouts.remove(item)
                it.setSelected(false)
            } else {
                selectedLayouts.add(item)
                it.setSelected(true)
            }
        }
        // The selected state is set again on each bind, because a recycled view would otherwise
        // keep the highlight of the row it showed before.
        helper.itemView.setSelected(selectedLayouts.contains(item))
    }

    fun clearSelection() {
        selectedLayouts.clear()
        notifyDataSetChanged()
    }

    fun restoreSelection() {
        selectedLayouts.clear()
        selectedLayouts.addAll(tempLayouts)
        notifyDataSetChanged()
    }

    fun saveSelection() {
        tempLayouts.clear()
        tempLayouts.addAll(selectedLayouts)
    }
}
