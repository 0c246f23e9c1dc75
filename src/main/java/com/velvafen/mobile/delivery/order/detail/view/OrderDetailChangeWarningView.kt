package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.OrderDetailChangeWarningBinding

/**
 * The card on the order detail that tells the courier the delivery fee has changed.
 */
class OrderDetailChangeWarningView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding: OrderDetailChangeWarningBinding =
        OrderDetailChangeWarningBinding.inflate(LayoutInflater.from(context), this, true)

    fun setChangeFeeMsg(msg: String?) {
        binding.tvChangeFee.text = msg
    }
}
