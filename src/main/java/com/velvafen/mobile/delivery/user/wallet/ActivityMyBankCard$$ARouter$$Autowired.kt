/*
 * Fills the activity's bankCardInfo field from its launch intent when ARouter injects it. It reads
 * the serializable extra keyed "bank_card_info".
 */
package com.velvafen.mobile.delivery.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.BankCardInfo

class `ActivityMyBankCard$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActivityMyBankCard
        // A missing extra leaves the field null, and an extra of another type makes the cast
        // throw.
        substitute.bankCardInfo = substitute.intent.getSerializableExtra("bank_card_info") as BankCardInfo?
    }
}
