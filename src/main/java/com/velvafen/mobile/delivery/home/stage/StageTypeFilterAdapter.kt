/*
 * Renders station-type filter rows and keeps a multi-select set of StageLayout items. A tap
 * toggles the item in selectedItems and flips the row's selected state directly. Each bind
 * re-applies that state. saveSelection snapshots the set so that restoreSelection can bring it
 * back later and redraw.
 */
package com.velvafen.mobile.delivery.home.stage

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.stage.StageLayout

import app.core.click.ClickGuard

class StageTypeFilterAdapter : EasyQuickAdapter<StageLayout>(R.layout.list_stage_type_filter) {

    private val selectedItems = ArrayList<StageLayout>()
    private val savedItems = ArrayList<StageLayout>()

    fun clearSelection() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: StageLayout?) {
        item?.run {
            helper.setImageResource(R.id.iv_icon, drawableResId)
                    .setText(R.id.tv_desc, stationTypeName)
                    .setGone(R.id.tv_free, isFree())

            helper.itemView.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                // Membership uses StageLayout equality, so an equal copy of a selected item also
                // counts as selected.
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item)
                    it.isSelected = false
                } else {
                    selectedItems.add(item)
                    it.isSelected = true
                }
            }
            // Runs on every bind so a recycled row takes the selection of its new item, not of the
            // item it last showed.
            helper.itemView.isSelected = selectedItems.contains(this)
        }
    }

    fun getSelectedItems(): ArrayList<StageLayout> {
        // Returns the live list, not a copy, so a caller's changes alter the selection without
        // redrawing any row.
        return selectedItems
    }

    /**
     * Only copies the set. No redraw is needed, because the rows already show selectedItems.
     */
    public fun saveSelection() {
        savedItems.clear()
        savedItems.addAll(selectedItems)
    }

    fun restoreSelection() {
        selectedItems.clear()
        selectedItems.addAll(savedItems)
        notifyDataSetChanged()
    }
}
