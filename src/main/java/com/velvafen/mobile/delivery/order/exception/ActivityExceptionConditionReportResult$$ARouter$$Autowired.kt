package com.velvafen.mobile.delivery.order.exception

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.v2.Order

class `ActivityExceptionConditionReportResult$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActivityExceptionConditionReportResult
        substitute.reportId = substitute.intent.getLongExtra("report_id", substitute.reportId)
        // A missing extra gives null, and an extra of another type makes the cast throw.
        substitute.order = substitute.intent.getSerializableExtra("extra_order") as Order?
    }
}
