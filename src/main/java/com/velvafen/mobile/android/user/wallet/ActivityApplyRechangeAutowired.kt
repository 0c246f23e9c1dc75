/*
 * Copies the "settlement" intent extra into ActivityApplyRechange.settleCreate when ARouter.inject
 * is called on that activity.
 */
package com.velvafen.mobile.android.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.pojo.account.SettleCreate

class `ActivityApplyRechange$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val adapter: ActivityApplyRechange = target as ActivityApplyRechange
        // A missing extra gives null, so the presenter's isDataValid check then fails; a wrongly
        // typed extra throws ClassCastException.
        adapter.settleCreate = adapter.intent.getSerializableExtra("settlement") as SettleCreate?
    }
}
