/*
 * Copies the intent's "account_info" serializable extra into ActivityBalance.wallet when ARouter
 * injects that activity. A missing extra leaves wallet null.
 */
package com.velvafen.mobile.android.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.pojo.account.MyWallet

class ActivityBalanceAutowired : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is not an ActivityBalance.
        val substitute = target as ActivityBalance
        substitute.wallet = substitute.intent.getSerializableExtra("account_info") as MyWallet.TransporterWallet?
    }
}
