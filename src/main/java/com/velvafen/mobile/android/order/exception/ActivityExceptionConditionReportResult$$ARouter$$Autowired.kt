/*
 * Fills the result screen's order and report id from its launch intent when ARouter injects it, so
 * the screen expects the "extra_order" and "report_id" extras.
 */
package com.velvafen.mobile.android.order.exception

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.pojo.v2.Order

class `ActivityExceptionConditionReportResult$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is any other type of object.
        val substitute = target as ActivityExceptionConditionReportResult
        substitute.order = target.intent.getSerializableExtra("extra_order") as Order?
        substitute.reportId = target.intent.getLongExtra("report_id", substitute.reportId)
    }

}
