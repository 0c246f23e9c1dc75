/*
 * Copies the "deliveryId" long extra from the launching intent into ActivityOrderEarningDetail
 * when ARouter injects it, keeping the field's current value if the extra is absent.
 */
package com.velvafen.mobile.android.activity.task

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** Autowired helper for ActivityOrderEarningDetail
 *
 * @see ActivityOrderEarningDetail
 */
class `ActivityOrderEarningDetail$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than ActivityOrderEarningDetail, including null, makes this cast throw.
        val substitute = target as ActivityOrderEarningDetail

        substitute.deliveryId = substitute.intent.getLongExtra("deliveryId", substitute.deliveryId)
    }

}
