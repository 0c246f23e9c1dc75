/*
 * Copies the launching intent's extras into the activity's @Autowired fields, using the names from
 * the annotations as keys. Serializable extras are cast to nullable types, so a missing extra
 * leaves null. The primitive fields pass their current value as the default, so a missing extra
 * keeps 0.
 */
package com.velvafen.mobile.freight.checklocation

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.ErrorNotNearBiz
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo

class `ActivityFreightForceDeliverMap$$ARouter$$Autowired` :
    ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be the activity, and any other object makes this cast throw.
        val substitute = target as ActivityFreightForceDeliverMap
        substitute.order = substitute.intent.getSerializableExtra("order") as Order?
        substitute.orderId = substitute.intent.getLongExtra("order_id", substitute.orderId)
        substitute.errorNotNearBiz = substitute.intent.getSerializableExtra("eTooFar") as ErrorNotNearBiz?
        substitute.processInfo = substitute.intent.getSerializableExtra("freight_processInfo") as OrderProcessInfo?
        substitute.deliveryTaskId = substitute.intent.getLongExtra("freight_deliveryTaskId", substitute.deliveryTaskId)
        substitute.curProcessNum = substitute.intent.getIntExtra("freight_curProcessNum", substitute.curProcessNum)
    }
}
