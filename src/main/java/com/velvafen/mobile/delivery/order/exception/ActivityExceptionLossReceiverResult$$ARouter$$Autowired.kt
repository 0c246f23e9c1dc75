package com.velvafen.mobile.delivery.order.exception

import com.alibaba.android.arouter.facade.template.ISyringe
import com.velvafen.mobile.delivery.pojo.v2.Order

class `ActivityExceptionLossReceiverResult$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val substitute = target as ActivityExceptionLossReceiverResult
        // A missing extra gives null (or keeps the report id's default), and an extra of another type makes the cast throw.
        substitute.order = substitute.intent.getSerializableExtra("extra_order") as Order?
        substitute.reportId = substitute.intent.getLongExtra("report_id", substitute.reportId)
    }
}
