/*
 * Copies the "refund_type" int extra from ActivityRefund's intent into its refundType field,
 * keeping the field's current value when the extra is absent; any other object passed to inject
 * throws on the cast.
 */
package com.velvafen.mobile.delivery.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityRefund$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as ActivityRefund
        target.refundType = target.intent.getIntExtra("refund_type", target.refundType)
    }
}
