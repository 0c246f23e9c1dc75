/*
 * Shows one button whose label and tap action depend on the bound Order's order_type. setOrder
 * stores the order and updates the label. The click listener reads the same stored order and
 * passes its id to APKCareUtil: type 80 opens the wait-delivery guide and type 90 opens the gold
 * take list.
 */
package com.velvafen.mobile.timely.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.core.click.ClickGuard
import app.timely.binding.JdOrderOperationBinding
import com.velvafen.mobile.delivery.plugin.APKCareUtil
import com.velvafen.mobile.delivery.plugin.ExpSceneType
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.timely.R

class OrderJdlOperationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    val binding: JdOrderOperationBinding = JdOrderOperationBinding.inflate(LayoutInflater.from(context), this, true)

    private var order: Order? = null

    init {
        binding.jdButton.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Taps before setOrder do nothing because order is still null. Types other than 80 and
            // 90 do nothing as well.
            order?.let {
                val id = order?.id
                if (it.order_type == 80) {
                    APKCareUtil.openWaitDeliveryGuide(ExpSceneType.SCENE_LIST_2_DELIVERY, id)
                } else if (it.order_type == 90) {
                    APKCareUtil.openGoldTakeList(ExpSceneType.SCENE_LIST_2_LAND, id)
                }
            }
        }
    }

    private fun updateButtonText() {
        order?.let {
            // For other types the label is left unchanged, so it may still show the text from an
            // order bound earlier.
            if (it.order_type == 80) {
                binding.jdButton.setText(context.getString(R.string.go_delivery))
            } else if (it.order_type == 90) {
                binding.jdButton.setText(context.getString(R.string.go_pickup))
            }
        }
    }

    fun setOrder(order: Order) {
        this.order = order
        updateButtonText()
    }

    companion object
}
