package com.velvafen.mobile.delivery.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.account.MyWallet

/**
 * Copies the "account_info" route extra into ActivityBalance.wallet when ARouter.inject is called on it; a missing
 * extra leaves it null.
 */
class `ActivityBalance$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActivityBalance
        substitute.wallet = substitute.intent.getSerializableExtra("account_info") as MyWallet.TransporterWallet?
    }
}
