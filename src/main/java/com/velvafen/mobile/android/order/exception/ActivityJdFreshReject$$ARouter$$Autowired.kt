/*
 * Fills ActivityJdFreshReject's order field from the launching intent whenever ARouter runs
 * injection for that activity.
 */
package com.velvafen.mobile.android.order.exception

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.pojo.v2.Order

class `ActivityJdFreshReject$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Reads the "order" extra as Serializable and casts it to Order, so a missing extra leaves
     * order null.
     */
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (`object` as ActivityJdFreshReject).order = `object`.getIntent().getSerializableExtra("order") as Order?
    }
}
