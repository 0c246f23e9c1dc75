/*
 * Shows a tappable strip with a same-delivery address, kept hidden until setDeliveryInfo gets a
 * usable related order id; taps run the latest callback.
 */
package com.velvafen.mobile.delivery.view.taskcard.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.core.click.ClickDebounceUtils
import app.ui.binding.SameDeliveryBarBinding as ViewSameDeliveryBarBinding

/**
 * 同配送提示条：展示地址文案，支持点击
 */
class SameDeliveryBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding = ViewSameDeliveryBarBinding.inflate(LayoutInflater.from(context), this)
    private var tapListener: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        visibility = View.GONE
        isClickable = true
        isFocusable = true
        // Taps for which ClickDebounceUtils.check returns true are dropped; otherwise the stored
        // callback, if any, runs.
        setOnClickListener { view ->
            if (ClickDebounceUtils.check(view)) return@setOnClickListener
            tapListener?.invoke()
        }
    }

    /**
     * 设置同配送信息
     * @param relationOrderId 关联配送订单号
     * @param address 地址文案
     * @param tap 点击回调
     */
    fun setDeliveryInfo(relationOrderId: String, address: String?, tap: (() -> Unit)?) {
        val addr = address?.trim().orEmpty()
        // Stored even when the bar ends up hidden.
        tapListener = tap
        // An empty id or "0" hides the bar and leaves its old text; e.g. id "812" with address "
        // Dock 3 " shows "Dock 3", and a null address shows an empty line.
        if (relationOrderId.isNotEmpty() && relationOrderId != "0") {
            binding.tvSameDeliveryAddress.text = addr
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }
}
