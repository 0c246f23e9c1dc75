/*
 * Copies the "orders" serializable extra of the launching intent into ActivityGoodsList.orders,
 * leaving the field untouched when the extra is absent.
 */
package com.velvafen.mobile.android.order.operation

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.pojo.v2.Order

class `ActivityGoodsList$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any target other than ActivityGoodsList.
        target as ActivityGoodsList
        // A missing extra yields null here.
        val orders = target.intent.getSerializableExtra("orders") as java.util.ArrayList<Order>?
        if (orders != null) {
            target.orders = orders
        }
    }
}
