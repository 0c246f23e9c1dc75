/*
 * Renders an order's activity rewards: a description card shown only when activityDec has text,
 * and one key/value row with a button per detail entry. Each call rebuilds the rows, and each
 * button opens that entry's activityDetailUrl in a web view when the URL is present.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.velvafen.mobile.delivery.pojo.OrderDetailActivityInfoVo
import app.core.click.ClickGuard
import app.ui.binding.OrderDetailGiftBinding
import app.navigation.RouteNavigator
import app.util3.DisplayUtils

class OrderDetailActivityGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {

    val binding = OrderDetailGiftBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )

    fun setActivityData(orderDetailActivityInfoVo: OrderDetailActivityInfoVo) {
        if (orderDetailActivityInfoVo.activityDec.isNullOrEmpty()) {
            binding.cardDesc.visibility = View.GONE
        } else {
            binding.cardDesc.visibility = View.VISIBLE
            binding.tvActivityDesc.text = orderDetailActivityInfoVo.activityDec
        }
        // Cleared first so repeated calls replace the rows instead of stacking them; null details
        // leaves the list empty.
        binding.linearOrderIncome.removeAllViews()
        orderDetailActivityInfoVo.details?.forEach {
            val view = OrderDetailItemLeftBtnKVView(context)
            // Key text capped at 205dp and value at 50dp, converted to pixels for the current
            // display.
            view.setKeyNameMaxWidth(DisplayUtils.dip2px(context, 205f))
            view.setKeyName(it.activityTypeText ?: "")
            view.setLeftBtn(it.buttonText)
            view.setLeftBtnClickListener(View.OnClickListener { v ->
                if (ClickGuard.isFastClick(v)) {
                    return@OnClickListener
                }
                // With no URL the button does nothing beyond the fast-click check.
                if (!it.activityDetailUrl.isNullOrEmpty()) {
                    RouteNavigator.openWebViewSimple(it.activityDetailUrl)
                }
            })
            view.setValueNameMaxWidth(DisplayUtils.dip2px(context, 50f))
            view.setValueName(it.activityRewardAmount ?: "")
            binding.linearOrderIncome.addView(view)
            // Read after addView, when the row holds params from linearOrderIncome; the cast
            // expects that container to be a LinearLayout, and every row, the first included, gets
            // a 16dp top margin.
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutParams.topMargin = DisplayUtils.dip2px(context, 16f)
            view.layoutParams = layoutParams
        }
    }

}
