package com.velvafen.mobile.delivery.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.account.SettleCreate

/**
 * Copies the "settlement" route extra into ActivityApplyRechange.settlement when ARouter.inject is called on it; a
 * missing extra leaves it null.
 */
class `ActivityApplyRechange$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActivityApplyRechange
        substitute.settlement = substitute.intent.getSerializableExtra("settlement") as SettleCreate?
    }
}
