/*
 * Fills ActivityApplyDepositResult.settlementCommitResult from its launching intent when
 * ARouter.inject is called on that activity.
 */
package com.velvafen.mobile.android.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.account.SettlementCommitResult

class `ActivityApplyDepositResult$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // Looked up on every inject but not used for the Serializable field below.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val adapter: ActivityApplyDepositResult = target as ActivityApplyDepositResult
        // A missing extra yields null, which the activity treats as bad data; an extra of another
        // type throws ClassCastException.
        adapter.settlementCommitResult = adapter.intent.getSerializableExtra("settlement_commit_result") as SettlementCommitResult?
    }
}
