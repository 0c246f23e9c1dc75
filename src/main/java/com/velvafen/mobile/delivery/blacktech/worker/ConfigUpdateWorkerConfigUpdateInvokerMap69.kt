/*
 * Singleton callback that passes the order-detail delivery-guide config flag straight into
 * ChatManager's matching setter on each invocation.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import app.chat.ChatManager
import app.config.ConfigKeys

object ConfigUpdateWorkerConfigUpdateInvokerMap69 : Function0<Unit> {
  override fun invoke() {
    ChatManager.getInstance().setOrderDetailDeliveryGuideEnabled(ConfigKeys.isOrderDetailDeliveryGuideEnabled())
  }
}
