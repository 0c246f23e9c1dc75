package com.velvafen.mobile.land.collect.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the "order_id" route extra (a string) into ActivityCollectDetail; the field keeps its default when it is
 * missing.
 */
class `ActivityCollectDetail$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActivityCollectDetail
        substitute.orderId = substitute.intent.getStringExtra("order_id") ?: substitute.orderId
    }
}
