package com.velvafen.mobile.freight.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityFreightDetail$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActivityFreightDetail
        // Keeps the field's current value ("") when the intent has no "order_id" extra.
        substitute.orderId = substitute.intent.extras?.getString("order_id", substitute.orderId) ?: substitute.orderId
    }
}
