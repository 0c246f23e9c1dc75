/*
 * Singleton callback that sets ChatManager's finish-photo disabled flag to the negation of the
 * config's enabled flag, so enabled true gives disabled false.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import app.chat.ChatManager
import app.config.ConfigKeys

object ConfigUpdateWorkerConfigUpdateInvokerMap70 : Function0<Unit> {
  override fun invoke() {
    ChatManager.getInstance().setFinishPhotoDisabled(!ConfigKeys.isImFinishPhotoEnabled())
  }
}
