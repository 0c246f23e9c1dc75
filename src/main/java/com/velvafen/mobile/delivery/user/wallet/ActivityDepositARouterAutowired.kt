/*
 * Copies the "flow_type" intent extra into ActivityDeposit.flowType when ARouter injects that
 * activity.
 */
package com.velvafen.mobile.delivery.user.wallet

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActivityDeposit$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ActivityDeposit
    // The field's current value is the fallback, so a missing extra leaves flowType at 0.
    substitute.flowType = substitute.intent.getIntExtra("flow_type", substitute.flowType)
  }
}
