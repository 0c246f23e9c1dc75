/*
 * Handles a tap that starts processing for one order. After the fast-click guard it passes the
 * order's process info, id, list position and the order itself to the result screen's presenter.
 */
package com.velvafen.mobile.delivery.order.exception

import android.view.View
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import app.core.click.ClickGuard

class OrderProcessClickListener constructor(private val order: Order,
                                            private val position: Int,
                                            private val result: ActivityExceptionReportResult,
                                            private val layout: CommonButtonLinearLayout) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) {
            return
        }
        // The result screen goes in as the first argument, and null fills the fifth.
        result.getPresenter().processOrder(result,
                order.order_process_info, order.getId(), position, null, order)
    }
}
