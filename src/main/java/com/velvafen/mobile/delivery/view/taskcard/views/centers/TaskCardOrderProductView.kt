/*
 * Shows a one-line product summary. When there is detail to show, a tap anywhere on the view logs
 * a click event and opens the product popup.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.taskcard.orderview.GoodsProductPopup
import app.ui.binding.TaskCardOrderProductBinding
import app.util3.AppContextHolder
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.GoodsListOutput
import app.common.permission.WorkModeUtils
import app.core.click.ClickGuard
import kotlin.jvm.JvmOverloads

/**
 * view for product info
 * create an instance of this class in xml or code, and call
 * setProductContent to set data
 */
class TaskCardOrderProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val binding = TaskCardOrderProductBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Joins the non-empty name, weight and count with " · ", adding the separator only after some
     * text. For example, name "Tea" with no weight and count "2件" gives "Tea · 2件", and a weight
     * alone gives just that weight.
     */
    fun setProductContent(orderId: Long, needShowArrow: Boolean, goodsInfo: GoodsListOutput) {
        //商品名称
        var product =
            if (goodsInfo.cargoName.isNullOrEmpty()) "" else goodsInfo.cargoName.toString()
        //商品重量
        if (!goodsInfo.cargoWeight.isNullOrEmpty()) {
            if (product.isNotEmpty()) {
                product += " · "
            }
            product += goodsInfo.cargoWeight
        }
        //商品数量
        if (!goodsInfo.cargoTotalNum.isNullOrEmpty()) {
            if (product.isNotEmpty()) {
                product += " · "
            }
            product += goodsInfo.cargoTotalNum
        }
        val hasPrivacy = goodsInfo.privacyCargo
        val hasGoods = goodsInfo.goodLists != null && goodsInfo.goodLists.isNotEmpty()
        // Private cargo (privacyCargo true) needs a non-empty privacyDesc, while any other value,
        // null included, needs a non-empty goodLists. needShowArrow must also be true.
        val showArrow =
            needShowArrow && ((hasPrivacy != true && hasGoods) || (hasPrivacy == true && !goodsInfo.privacyDesc.isNullOrEmpty()))
        binding.productTitleText.text = AppContextHolder.getContext().getString(R.string.product_title)
        binding.productDetailText.text = product
        if (showArrow) {
            binding.productArrowIcon.visibility = VISIBLE
            // The listener is set on the view itself, so a tap anywhere on it counts. Taps that
            // ClickGuard reports as fast clicks are dropped before anything is logged.
            setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) {
                    return@setOnClickListener
                }
                AppLogSender.setRealTimeLog("1006551",
                    EventParams.of("orderId", orderId)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("goodInfo", goodsInfo)
                        .build()
                )
                GoodsProductPopup.showProductPopup(this@TaskCardOrderProductView, goodsInfo)
            }
        } else {
            binding.productArrowIcon.visibility = GONE
            isClickable = false
        }
    }
}
