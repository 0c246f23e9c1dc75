/*
 * Copies the "extra_order" and "report_id" intent extras into ActivityExceptionWithoutCodeResult
 * when ARouter injects it.
 */
package com.velvafen.mobile.android.order.exception

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.pojo.v2.Order

/**
 * Autowired helper for ActivityExceptionWithoutCodeResult
 */
class `ActivityExceptionWithoutCodeResult$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ActivityExceptionWithoutCodeResult
    // The order is null when the extra is missing. The report id keeps the field's current value,
    // 0, when absent.
    substitute.order = substitute.intent.getSerializableExtra("extra_order") as Order?
    substitute.reportId = substitute.intent.getLongExtra("report_id", substitute.reportId)
  }
}
