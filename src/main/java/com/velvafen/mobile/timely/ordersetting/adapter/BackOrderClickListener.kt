/*
 * Handles taps on the return-order block. It finds the adapter's back_distance row, converts that
 * row's options into OrderSettingItem objects, and passes them to
 * OrderSettingHelper.applyOrderSettings together with the return-position bean the adapter parsed.
 * ClickGuard drops fast repeated taps.
 */
package com.velvafen.mobile.timely.ordersetting.adapter

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.pojo.BackOrderBean
import com.velvafen.mobile.delivery.pojo.ordersetting.Items
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem

import app.core.click.ClickGuard
import app.ordersetting.OrderSettingHelper
import app.util3.JsonUtil2

class BackOrderClickListener(
    private val bean: BackOrderBean?,
    private val adapter: OrderSettingItemAdapter,
    private val items: Items,
    private val holder: BaseViewHolder
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) {
            return
        }
        //取返单距离项的选项
        val data =
            adapter.data
        // Only the first back_distance row is used; if there is none, or it has no options, option
        // is null and applyOrderSettings receives null.
        val itemDist = data.filter { it.type == "back_distance" }
            .firstOrNull()
        val option = itemDist?.options?.run {
            // Serializing the options and parsing them again yields a list typed as
            // OrderSettingItem.
            val parseArray =
                JsonUtil2.parseArray(JsonUtil2.toJson(this), OrderSettingItem::class.java)
            parseArray
        }

        OrderSettingHelper.applyOrderSettings(holder.itemView.context, option, bean)
    }
}
