package com.velvafen.mobile.delivery.order.exception.simplyprocess.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.v2.Order

/**
 * Fills NewExceptionReportDetailActivity fields from its intent extras; target must be that
 * activity or the cast throws.
 */
class `NewExceptionReportDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`target`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as NewExceptionReportDetailActivity
        // A missing "extra_order" leaves order null; reason_id falls back to the field's current
        // value.
        substitute.order = substitute.intent.getSerializableExtra("extra_order") as Order?
        substitute.reasonId = substitute.intent.getLongExtra("reason_id", substitute.reasonId)
    }
}
