/*
 * Intercepts touches on an enum row's on/off switch and, on each initial finger-down, asks
 * OrderSettingHelper to set the item to the opposite of the switch's current checked state.
 */
package com.velvafen.mobile.timely.ordersetting.adapter

import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.SwitchCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.pojo.ordersetting.Items

import app.ordersetting.OrderSettingHelper

class OpenCloseTouchListener(
    private val compat: SwitchCompat,
    private val adapter: OrderSettingItemAdapter,
    private val items: Items,
    private val holder: BaseViewHolder
) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only ACTION_DOWN acts, so one tap produces one settings call.
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            if (compat.isChecked) {
                OrderSettingHelper.onSwitchChanged(holder.itemView.context, compat, items, false)
            } else {
                OrderSettingHelper.onSwitchChanged(holder.itemView.context, compat, items, true)
            }
        }
        // Returning true consumes every event, so this touch never lets the SwitchCompat toggle
        // itself.
        return true
    }
}
