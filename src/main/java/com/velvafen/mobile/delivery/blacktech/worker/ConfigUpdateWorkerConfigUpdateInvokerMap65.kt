/*
 * Singleton callback that copies the IM card-closed config flag into ChatManager and logs the
 * value ChatManager reports back.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.pelbeza.commons.tools.DevUtil
import app.chat.ChatManager
import app.config.ConfigKeys

object ConfigUpdateWorkerConfigUpdateInvokerMap65 : Function0<Unit> {
  override fun invoke() {
    ChatManager.getInstance().setCloseLanveRoMsg(ConfigKeys.isImKingCardClosed())
    // The log reads the getter, not the config value.
    DevUtil.d("AutoLanveRo", "updateAppCacheConfigValue isCloseLanveRoMsg=$" +
            ChatManager.getInstance().isCloseLanveRoMsg())
  }
}
