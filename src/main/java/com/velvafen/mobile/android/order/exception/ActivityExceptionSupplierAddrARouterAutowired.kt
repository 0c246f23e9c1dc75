/*
 * Fills the activity's @Autowired fields from its launching intent: ARouter calls inject with the
 * activity, and each field is read from the extra named in its annotation.
 */
package com.velvafen.mobile.android.order.exception

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.android.pojo.v2.Order

open class `ActivityExceptionSupplierAddr$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActivityExceptionSupplierAddr
        // An absent long extra keeps the field's current value, which is 0 here.
        substitute.dragDistance = substitute.intent.getLongExtra("drag_distance", substitute.dragDistance)
        substitute.validDistance = substitute.intent.getLongExtra("valid_distance", substitute.validDistance)
        // An absent serializable extra yields null, which makes onCreate return early.
        substitute.reasonDetail = substitute.intent.getSerializableExtra("reason_detail") as ExceptionReasonDetail?
        substitute.order = substitute.intent.getSerializableExtra("extra_order") as Order?
    }
}
