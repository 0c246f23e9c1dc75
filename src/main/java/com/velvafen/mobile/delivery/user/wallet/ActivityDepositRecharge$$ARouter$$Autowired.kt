package com.velvafen.mobile.delivery.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the "flow_type" and "deposit_level" route extras into ActivityDepositRecharge; the fields' values are the
 * defaults for missing extras.
 */
class `ActivityDepositRecharge$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActivityDepositRecharge
        substitute.flowType = substitute.intent.getIntExtra("flow_type", substitute.flowType)
        substitute.depositLevel = substitute.intent.getLongExtra("deposit_level", substitute.depositLevel)
    }
}
