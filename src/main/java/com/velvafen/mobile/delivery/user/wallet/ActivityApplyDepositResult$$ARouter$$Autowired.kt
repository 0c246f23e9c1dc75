package com.velvafen.mobile.delivery.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.account.SettlementCommitResult

/**
 * Copies the serializable "settlement_commit_result" extra onto the activity; it stays null when
 * the extra is absent.
 */
class `ActivityApplyDepositResult$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as ActivityApplyDepositResult
        target.settlementCommitResult =
            target.intent.getSerializableExtra("settlement_commit_result") as SettlementCommitResult?
    }
}
