package com.velvafen.mobile.delivery.order.exception

import com.alibaba.android.arouter.facade.template.ISyringe

class `ActivityChangeSendTime$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val substitute = target as ActivityChangeSendTime
        // A missing extra keeps the field's default (0).
        substitute.orderId = substitute.intent.getLongExtra("order_id", substitute.orderId)
        substitute.reasonId = substitute.intent.getLongExtra("reason_id", substitute.reasonId)
    }
}
