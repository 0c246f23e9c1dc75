/*
 * Binds work-overview detail rows into fixed-width cells with a title, value, subtitle, optional
 * value tip and arrow, each coloured by the current work mode. RecyclerView binds only the
 * positions getItemCount reports, and that count is capped at three, so entries past index 2 in
 * data are never shown.
 */
package com.velvafen.mobile.delivery.home.sidebar.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.SidebarWorkOverViewDetail

import androidx.core.content.ContextCompat

import app.common.permission.WorkModeUtils
import app.util3.AppContextHolder

class SideBarWorkOverViewTopAdapter(private val itemWidth: Int, data: MutableList<SidebarWorkOverViewDetail>) :
    EasyQuickAdapter<SidebarWorkOverViewDetail>(R.layout.item_side_bar_work_overview_top, data) {
    override fun bindToRecyclerView(recyclerView: RecyclerView?) {
        super.bindToRecyclerView(recyclerView)
    }

    override fun convert(helper: BaseViewHolder?, item: SidebarWorkOverViewDetail?) {
        if (helper == null || item == null) return
        // Passing the params back through the setter, rather than only changing them, makes the
        // view request a new layout at the constructor's width.
        helper.itemView.layoutParams.also {
            it.width = itemWidth
            helper.itemView.layoutParams = it
        }
        helper.setText(R.id.tv_top_custom_item_title, item.title)
        helper.setText(R.id.tv_top_custom_item_value, item.value)
        helper.setText(R.id.tv_top_custom_item_sub_title, item.subTitle)
        // The arrow appears only when there is a subtitle. Both branches set visibility because a
        // recycled cell may still carry the other state.
        if (TextUtils.isEmpty(item.subTitle)) {
            helper.setVisible(R.id.iv_top_custom_item_arrow, false)
        } else {
            helper.setVisible(R.id.iv_top_custom_item_arrow, true)
        }
        // An empty or null valueTips hides the tip view and leaves its old text in place; only a
        // non-empty tip is written.
        if (TextUtils.isEmpty(item.valueTips)) {
            helper.setVisible(R.id.tv_top_custom_item_value_tips, false)
        } else {
            helper.setVisible(R.id.tv_top_custom_item_value_tips, true)
            helper.setText(R.id.tv_top_custom_item_value_tips, item.valueTips)
        }
        // Full-time mode uses the brown and navy palette with the matching arrow image, and every
        // other mode uses black and red tones with the red arrow. Both branches set all four texts
        // and the arrow, so no colour from an earlier bind survives.
        if (WorkModeUtils.isFullTimeMode()) {
            helper.getView<TextView>(R.id.tv_top_custom_item_title)?.setTextColor(
                ContextCompat.getColor(AppContextHolder.appContext, R.color.color_4A2810)
            )
            helper.getView<TextView>(R.id.tv_top_custom_item_value)?.setTextColor(
                ContextCompat.getColor(AppContextHolder.appContext, R.color.color_202349)
            )
            helper.getView<TextView>(R.id.tv_top_custom_item_value_tips)?.setTextColor(
                ContextCompat.getColor(AppContextHolder.appContext, R.color.color_202349)
            )
            helper.getView<TextView>(R.id.tv_top_custom_item_sub_title)?.setTextColor(
                ContextCompat.getColor(AppContextHolder.appContext, R.color.color_4A2810)
            )
            helper.getView<ImageView>(R.id.iv_top_custom_item_arrow)
                ?.setImageResource(R.mipmap.icon_arrow_right_more_full_time)
        } else {
            helper.getView<TextView>(R.id.tv_top_custom_item_title)?.setTextColor(
                ContextCompat.getColor(AppContextHolder.appContext, R.color.black_000000)
            )
            helper.getView<TextView>(R.id.tv_top_custom_item_value)?.setTextColor(
                ContextCompat.getColor(AppContextHolder.appContext, R.color.red_960000)
            )
            helper.getView<TextView>(R.id.tv_top_custom_item_value_tips)?.setTextColor(
                ContextCompat.getColor(AppContextHolder.appContext, R.color.red_960000)
            )
            helper.getView<TextView>(R.id.tv_top_custom_item_sub_title)?.setTextColor(
                ContextCompat.getColor(AppContextHolder.appContext, R.color.red_521313)
            )
            helper.getView<ImageView>(R.id.iv_top_custom_item_arrow)
                ?.setImageResource(R.mipmap.icon_arrow_right_red)
        }
    }

    /**
     * Shows at most three items: data of size 5 reports 3, size 2 reports 2, and an empty list
     * reports 0.
     */
    override fun getItemCount(): Int {
        if (data.size > 3) {
            return 3
        }
        return data.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }
}
