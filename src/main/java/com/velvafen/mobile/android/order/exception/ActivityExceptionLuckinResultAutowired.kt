/*
 * Copies three intent extras into the activity's @Autowired fields when ARouter injects it.
 */
package com.velvafen.mobile.android.order.exception

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityExceptionLuckinResult$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
         // The cast is unchecked, so inject only works when the target is this activity.
         val substitute = target as ActivityExceptionLuckinResult
        // Each field's current value is the default, so a missing extra leaves it unchanged, which
        // is 0 for a fresh activity.
        substitute.orderId = substitute.intent.getLongExtra("order_id", substitute.orderId)
        substitute.reportId = substitute.intent.getLongExtra("report_id", substitute.reportId)
        substitute.processType = substitute.intent.getIntExtra("process_type", substitute.processType)
    }
}
