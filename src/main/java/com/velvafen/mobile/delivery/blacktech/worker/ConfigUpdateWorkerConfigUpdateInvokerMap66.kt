/*
 * Singleton callback that sets ChatManager's reduce-contact-receiver option from
 * ReduceContactReceiverDialogManager.isContactReduceOptionEnabled, re-reading that option on each
 * invocation.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.contact.ReduceContactReceiverDialogManager
import app.chat.ChatManager

object ConfigUpdateWorkerConfigUpdateInvokerMap66 : Function0<Unit> {
  override fun invoke() {
    ChatManager.getInstance().setReduceContactReceiver(ReduceContactReceiverDialogManager.isContactReduceOptionEnabled())
  }
}
