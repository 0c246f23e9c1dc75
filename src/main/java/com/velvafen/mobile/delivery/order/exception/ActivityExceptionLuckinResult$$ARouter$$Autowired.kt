/*
 * Copies the order id, report id and process type extras from the launching intent into an
 * ActivityExceptionLuckinResult, keeping each field's current value as the default when an extra
 * is absent.
 */
package com.velvafen.mobile.delivery.order.exception

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityExceptionLuckinResult$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null argument fails at the `!!` with NullPointerException, and an object of another
        // type fails at the cast with ClassCastException.
        val substitute = `object` as ActivityExceptionLuckinResult?
        substitute!!.orderId = substitute!!.getIntent().getLongExtra("order_id", substitute!!.orderId)
        substitute!!.reportId = substitute!!.getIntent().getLongExtra("report_id", substitute!!.reportId)
        substitute!!.processType = substitute!!.getIntent().getIntExtra("process_type", substitute!!.processType)
    }
}
