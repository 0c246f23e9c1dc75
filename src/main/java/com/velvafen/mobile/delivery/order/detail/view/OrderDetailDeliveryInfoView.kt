package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.OrderDetailDeliveryInfoBinding
import com.velvafen.mobile.delivery.R

/**
 * The delivery info section of the order detail: the order's fetch code.
 */
class OrderDetailDeliveryInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding: OrderDetailDeliveryInfoBinding =
        OrderDetailDeliveryInfoBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.kvCodeView.setKeyName(context.getString(R.string.fetch_code))
    }

    fun setFetchCode(fetchCode: String?) {
        binding.kvCodeView.setValueName(fetchCode ?: "")
    }
}
