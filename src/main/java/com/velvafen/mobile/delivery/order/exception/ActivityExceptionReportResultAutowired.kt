/*
 * Fills an ActivityExceptionReportResult's fields from the intent that started it: the serialized
 * order under extra_order, and the longs report_id and reason_id.
 */
package com.velvafen.mobile.delivery.order.exception

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.v2.Order

// ARouter locates this injector by its class name.
class `ActivityExceptionReportResult$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is not an ActivityExceptionReportResult, and a null target
        // also throws here.
        val substitute = target as ActivityExceptionReportResult
        substitute.order = substitute.intent.getSerializableExtra("extra_order") as Order?
        substitute.reportId = substitute.intent.getLongExtra("report_id", substitute.reportId)
        // A missing long extra falls back to the field's current value, so a value set before
        // inject is kept.
        substitute.reasonId = substitute.intent.getLongExtra("reason_id", substitute.reasonId)
    }
}
