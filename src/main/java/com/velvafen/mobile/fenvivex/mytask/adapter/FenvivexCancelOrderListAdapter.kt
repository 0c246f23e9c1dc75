/*
 * Fills each row of the undeliverable-order list from a VanOrder. It shows the supplier and
 * receiver addresses, the order id and the cancel reason, and hides both phone icons.
 */
package com.velvafen.mobile.fenvivex.mytask.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.util3.ViewUtils.gone as hide
import app.util3.ViewUtils.show
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.VanOrder

class FenvivexCancelOrderListAdapter : EasyQuickAdapter<VanOrder?>(R.layout.item_fenvivex_undeliverable_order_list) {
    override fun convert(helper: BaseViewHolder?, item: VanOrder?) {
        val tvVanOrderSupplierAddress: TextView? = helper?.getView(R.id.tvVanOrderSupplierAddress)
        val tvVanOrderReceiverAddress: TextView? = helper?.getView(R.id.tvVanOrderReceiverAddress)
        tvVanOrderSupplierAddress?.text = item?.supplierAddress
        tvVanOrderReceiverAddress?.text = item?.receiverAddress
        val tv_fenvivex_cancel_item_order_id: TextView? = helper?.getView(R.id.tv_fenvivex_cancel_item_order_id)
        val tv_fenvivex_cancel_item_type: TextView? = helper?.getView(R.id.tv_fenvivex_cancel_item_type)
        val tvVanOrderReceiverPhone: ImageView? = helper?.getView(R.id.tvVanOrderReceiverPhone)
        val tvVanOrderSupplierPhone: ImageView? = helper?.getView(R.id.tvVanOrderSupplierPhone)
        // Both phone icons are hidden on every bind, so no row in this list ever shows them.
        tvVanOrderReceiverPhone.hide()
        tvVanOrderSupplierPhone.hide()
        // A string template turns a null item or null orderId into the literal text "null" rather
        // than an empty label.
        tv_fenvivex_cancel_item_order_id?.text = "${item?.orderId}"
        // TextUtils.isEmpty is true for both null and "", so either hides the reason label. The
        // label is shown again explicitly because a recycled row may have hidden it.
        if (!TextUtils.isEmpty(item?.orderCancelReason)) {
            tv_fenvivex_cancel_item_type.show()
            tv_fenvivex_cancel_item_type?.text = item?.orderCancelReason
        } else {
            tv_fenvivex_cancel_item_type.hide()
        }
    }
}
