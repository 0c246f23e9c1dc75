/*
 * Copies the "order" serializable extra of the launching intent into
 * ActivityManualEnterQRCode.order, leaving the field untouched when the extra is absent.
 */
package com.velvafen.mobile.android.order.operation

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.pojo.v2.Order

class `ActivityManualEnterQRCode$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the target is any other class.
        val substitute = target as ActivityManualEnterQRCode
        // A missing extra yields null here.
        val order = substitute.intent.getSerializableExtra("order") as Order?
        if (order != null) {
            substitute.order = order
        }
    }
}
