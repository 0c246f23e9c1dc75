package com.velvafen.mobile.delivery.order.exception.simplyprocess.list

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.v2.Order

/**
 * Fills NewExceptionReportListActivity fields from its intent extras; target must be that
 * activity or the cast throws.
 */
class `NewExceptionReportListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`target`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as NewExceptionReportListActivity
        // A missing "extra_order" leaves order null, and the activity then finishes.
        substitute.order = substitute.intent.getSerializableExtra("extra_order") as Order?
    }
}
