/*
 * Copies the router extras out of the activity's intent into its three fields, and is reached
 * through ARouter's inject in onLayoutReady. The order and reason detail are read as Serializable
 * and cast. If the "type" extra is missing, the field keeps its current value, 0 by default.
 */
package com.velvafen.mobile.delivery.order.exception

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.v2.Order

class `ActivityExceptionSimpleReport$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActivityExceptionSimpleReport
        substitute.order = substitute.intent.getSerializableExtra("extra_order") as Order?
        substitute.exceptionType = substitute.intent.getIntExtra("type", substitute.exceptionType)
        substitute.reasonDetail = substitute.intent.getSerializableExtra("reason_detail") as ExceptionReasonDetail?
    }
}
