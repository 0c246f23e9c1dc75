/*
 * Extends SignatureDialog to add a sign type line and an order summary to its layout. With one
 * order the price and count views are hidden, and with more the count is shown.
 */
package app.location.request

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.order.callback.BoxStyle
import app.order.callback.OrderListener
import app.order.callback.SignatureDialog
import app.util3.ViewUtils
import cn.com.belnovio.pki.api.android.handwrite.OrderInfo
import com.velvafen.mobile.delivery.R

class LandSignInfoDialog(context: Context?,
                         callback: OrderListener?,
                         private val orders: List<OrderInfo>?,
                         layoutConfig: BoxStyle?, count: Int, private val signType: String?) : SignatureDialog(context, callback, orders, layoutConfig, count) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lookups follow super.onCreate, so they search the content as the parent dialog has
        // set it up.
        val tvSignType = findViewById<View>(R.id.tv_sign_type) as TextView
        val tvOrderNum = findViewById<View>(R.id.tv_order_id) as TextView
        val tvPrice = findViewById<View>(R.id.tv_price) as TextView
        val tvNumberSuffix = findViewById<View>(R.id.tv_number_right) as TextView
        val tvNumber = findViewById<View>(R.id.tv_number) as TextView
        val tvOrderTitle = findViewById<View>(R.id.tv_order_title) as TextView
        // A null signType leaves the label with no value after it.
        tvSignType.text = "签收类型：" + (signType ?: "")

        // A null or empty list leaves every view as the layout set it. With one order only the
        // title changes, and tvOrderNum is not set here.
        if (orders != null) {
            if (orders.size == 1) {
                tvOrderTitle.text = "订单号："
                ViewUtils.hide(tvPrice)
                ViewUtils.hide(tvNumberSuffix)
                ViewUtils.hide(tvNumber)
            } else if (orders.size > 1) {
                tvOrderTitle.text = "签收单量："
                // For example, three orders show "3单".
                tvOrderNum.text = "" + orders.size + "单"
                ViewUtils.show(tvPrice)
                ViewUtils.show(tvNumberSuffix)
                ViewUtils.show(tvNumber)
            }
        }
    }
}
