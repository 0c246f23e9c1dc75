/*
 * Copies the order and report ids from the launching intent's extras into an
 * ActivityExceptionSimpleReportCountingResult when ARouter injects it, after looking up the
 * router's serialization service.
 */
package com.velvafen.mobile.delivery.order.exception

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityExceptionSimpleReportCountingResult$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService =
        ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
    val substitute = `object` as ActivityExceptionSimpleReportCountingResult
    // Field
    substitute.orderId = substitute.intent.getLongExtra("order_id", substitute.orderId)
    substitute.reportId = substitute.intent.getLongExtra("report_id", substitute.reportId)
  }
}
