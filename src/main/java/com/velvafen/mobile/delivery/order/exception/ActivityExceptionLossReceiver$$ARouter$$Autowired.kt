package com.velvafen.mobile.delivery.order.exception

import com.alibaba.android.arouter.facade.template.ISyringe
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.v2.Order

class `ActivityExceptionLossReceiver$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val substitute = target as ActivityExceptionLossReceiver
        // A missing extra gives null (or keeps the type's default), and an extra of another type makes the cast throw.
        substitute.order = substitute.intent.getSerializableExtra("extra_order") as Order?
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        substitute.reasonDetail = substitute.intent.getSerializableExtra("reason_detail") as ExceptionReasonDetail?
    }
}
