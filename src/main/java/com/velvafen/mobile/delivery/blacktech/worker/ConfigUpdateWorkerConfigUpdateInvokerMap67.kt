/*
 * Singleton callback that hands the ChaseOrderManager singleton instance to ChatManager through
 * setChaseOrderManager on each invocation.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.order.chaseorder.ChaseOrderManager
import app.chat.ChatManager

object ConfigUpdateWorkerConfigUpdateInvokerMap67 : Function0<Unit> {
  override fun invoke() {
    ChatManager.getInstance().setChaseOrderManager(ChaseOrderManager.getInstance())
  }
}
