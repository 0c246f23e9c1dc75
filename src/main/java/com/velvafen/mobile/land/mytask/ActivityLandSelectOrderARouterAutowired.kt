/*
 * Copies the force, finishCode, order and finishChoices intent extras into the matching
 * ActivityLandSelectOrder fields when ARouter injects it.
 */
package com.velvafen.mobile.land.mytask

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.FinishChoices
import com.velvafen.mobile.delivery.pojo.v2.Order

class `ActivityLandSelectOrder$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException.
        val substitute = `object` as ActivityLandSelectOrder
        // A missing string extra becomes an empty string.
        substitute.forceCode = substitute.intent.getStringExtra("force") ?: ""
        substitute.finishCode = substitute.intent.getStringExtra("finishCode") ?: ""
        // Serializable extras; a missing one leaves the field null.
        substitute.order = substitute.intent.getSerializableExtra("order") as Order?
        substitute.finishChoices = substitute.intent.getSerializableExtra("finishChoices") as FinishChoices?

    }
}
