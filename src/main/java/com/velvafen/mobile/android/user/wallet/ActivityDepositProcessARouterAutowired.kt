/*
 * Copies intent extras into the activity during ARouter injection. draw_id is read as a long into
 * drawId, with the field's current value as the default, so a missing extra leaves it unchanged.
 */
package com.velvafen.mobile.android.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityDepositProcess$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ActivityDepositProcess
        substitute.drawId = substitute.intent.getLongExtra("draw_id", substitute.drawId)
    }
}
