package com.velvafen.mobile.delivery.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the "draw_id" extra (a long) onto the activity, keeping the field's current value when
 * the extra is absent.
 */
class `ActivityDepositProcess$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as ActivityDepositProcess
        target.drawId = target.intent.getLongExtra("draw_id", target.drawId)
    }
}
