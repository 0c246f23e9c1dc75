/*
 * Fills the activity's two routed fields from its launch intent when ARouter injects it: the
 * reason list from a serializable extra and the order id from a long extra.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.directcancel

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ExceptionReportDirectCancelActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        with(target as ExceptionReportDirectCancelActivity) {
            reasonList = getIntent().getSerializableExtra("direct_cancel_reason_list") as java.util.ArrayList<com.velvafen.mobile.delivery.pojo.exception.DirectCancelReason>?
            orderId = getIntent().getLongExtra("order_id", orderId!!)
        }
    }
}
