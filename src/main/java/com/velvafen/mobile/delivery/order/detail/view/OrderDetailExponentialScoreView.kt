/*
 * Shows an order's expected score text and, when the card is tapped, opens an ExponentialScoreView
 * dialog bound to the same score object. Taps do nothing until setExponential installs the root
 * click listener, and each later call replaces it with one capturing the new object.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.OrderDetailExponentialScoreBinding
import com.velvafen.mobile.delivery.pojo.v2.ExpectDadaScoreVo
import com.velvafen.mobile.delivery.view.ExponentialScoreView
import app.core.click.ClickGuard

class OrderDetailExponentialScoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: OrderDetailExponentialScoreBinding

    init {
        binding = OrderDetailExponentialScoreBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    fun setExponential(e: ExpectDadaScoreVo) {
        // A null score is shown as empty text.
        binding.tvDadaExponentialScore.text = e.orderDetailDadaScore ?: ""
        binding.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.guard(v)) {
                    return
                }

                // A fresh dialog view is built on every accepted tap; taps for which
                // ClickGuard.guard returns true never reach this point.
                val exponentialScoreView = ExponentialScoreView(context)
                exponentialScoreView.bindScore(e)
                exponentialScoreView.showDialog()
            }
        })
    }
}
