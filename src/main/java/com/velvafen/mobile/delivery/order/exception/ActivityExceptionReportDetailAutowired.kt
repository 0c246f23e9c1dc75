package com.velvafen.mobile.delivery.order.exception

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.v2.Order

class `ActivityExceptionReportDetail$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActivityExceptionReportDetail
        substitute.order = substitute.intent.getSerializableExtra("extra_order") as Order?
        substitute.reasonId = substitute.intent.getLongExtra("reason_id", substitute.reasonId)
    }
}
