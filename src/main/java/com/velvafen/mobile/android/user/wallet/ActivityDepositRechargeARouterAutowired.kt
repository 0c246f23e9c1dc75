/*
 * Sets flowType and depositLevel from the flow_type int and deposit_level long intent extras
 * during ARouter injection. Each extra falls back to the field's current value, so missing extras
 * keep 0 and -1.
 */
package com.velvafen.mobile.android.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityDepositRecharge$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ActivityDepositRecharge
        substitute.flowType = substitute.intent.getIntExtra("flow_type", substitute.flowType)
        substitute.depositLevel = substitute.intent.getLongExtra("deposit_level", substitute.depositLevel)
    }
}
