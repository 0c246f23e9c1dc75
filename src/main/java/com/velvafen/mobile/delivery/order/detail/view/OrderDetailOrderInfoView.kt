/*
 * Fills an order-detail info card from a BaseOrder, showing or hiding each labelled row on its own
 * condition. setOrder can be called again with another order. Every branch sets visibility or a
 * value explicitly, so rows from an earlier order do not linger.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.pelbeza.commons.view.DDToast
import app.ui.binding.OrderDetailInfoBinding
import app.common.permission.OrderCheckUtils
import app.config.ConfigKeys
import app.core.click.ClickGuard
import app.util3.DistanceFormatter
import app.util3.RemoteConfig

class OrderDetailOrderInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The binding inflates with attachToParent true, so the rows become children of this
     * FrameLayout as soon as the view is constructed.
     */
    val binding = OrderDetailInfoBinding.inflate(LayoutInflater.from(context), this, true)

    fun setOrder(order: BaseOrder) {
        // 来源
        if (RemoteConfig.getInt("a_product_list_meituan_style", 0) != 1 && !order.getOrigin_mark().isNullOrEmpty()) {
            binding.orderIdentity.visibility = View.VISIBLE
            binding.orderIdentity.setValueName(order.getOrigin_mark())
        } else {
            binding.orderIdentity.visibility = View.GONE
        }

        // 订单号
        if (order.getId() > 0L) {
            binding.orderNo.setValueName(order.getId().toString())
            binding.orderNo.setRightBtnClickListener { view ->
                if (!ClickGuard.isFastClick(view)) {
                    DistanceFormatter.copyToClipboard(order.getId().toString(), context);
                    DDToast.showToast("复制成功")
                }
            }
        } else {
            binding.orderNo.setValueName("无")
            binding.orderNo.setRightBtn(null)
        }

        // 快递运单号
        if (OrderCheckUtils.hasJdlWaybillCode(order)) {
            binding.jdExpressNo.visibility = View.VISIBLE
            binding.jdExpressNo.setValueName(order.getJdlWaybillCode())
        } else {
            binding.jdExpressNo.visibility = View.GONE
        }

        // 货单号
        if (order.getOrder_status() == 1 || order.getOrder_status() == 8) {
            binding.productNo.visibility = View.GONE
        } else if (!order.getJd_order_no().isNullOrEmpty()) {
            binding.productNo.visibility = View.VISIBLE
            binding.productNo.setValueName(order.getJd_order_no())
        } else {
            binding.productNo.visibility = View.GONE
        }

        // 期望送达
        if (!order.getCustomerExpectFinishTime().isNullOrEmpty()) {
            binding.expectDelivery.visibility = View.VISIBLE
            binding.expectDelivery.setValueName(order.getCustomerExpectFinishTime())
        } else {
            binding.expectDelivery.visibility = View.GONE
        }

        // 预约配送时间
        if (ConfigKeys.isReservationOrderFeatureOpen() && !order.getExpectFinishTimeStringV2().isNullOrEmpty()) {
            binding.appointmentExpectDelivery.visibility = View.VISIBLE
            binding.appointmentExpectDelivery.setValueName(order.getExpectFinishTimeStringV2())
        } else {
            binding.appointmentExpectDelivery.visibility = View.GONE
        }
    }
}
