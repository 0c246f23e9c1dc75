/*
 * Fills a NewExceptionReportResultActivity's order and reportId from its launching intent when
 * ARouter injects it.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.v2.Order

class `NewExceptionReportResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`target`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type makes this cast throw.
        val substitute = target as NewExceptionReportResultActivity
        // A missing extra yields a null order; a missing report_id keeps the activity's current
        // reportId as the default.
        substitute.order = substitute.intent.getSerializableExtra("extra_order") as Order?
        substitute.reportId = substitute.intent.getLongExtra("report_id", substitute.reportId)
    }
}
