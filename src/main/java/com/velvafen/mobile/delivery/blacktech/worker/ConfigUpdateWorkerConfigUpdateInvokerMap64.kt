/*
 * Singleton callback that switches the network layer between the custom private protocol and its
 * downgraded state according to the config flag.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.pelbeza.commons.tools.DevUtil
import app.network.protocol.NetworkProtocol
import app.config.ConfigKeys
import app.net.api.ApiContainer

object ConfigUpdateWorkerConfigUpdateInvokerMap64 : Function0<Unit> {
  override fun invoke() {
    // Enabled: clear the downgrade mark, turn the private protocol on, then start ApiContainer.
    // Disabled: mark downgraded and turn it off, with no call that stops ApiContainer.
    if (ConfigKeys.isCustomProtocolEnabled()) {
      DevUtil.d("updateAppCacheConfigValue", "updateCustomProtocolSwitch open custom protocol")
      NetworkProtocol.getInstance().resetDowngrade()
      NetworkProtocol.setPrivateProtocolEnabled(true)
      ApiContainer.getInstance().start()
    } else {
      DevUtil.d("updateAppCacheConfigValue", "updateCustomProtocolSwitch close custom protocol")
      NetworkProtocol.getInstance().markDowngraded()
      NetworkProtocol.setPrivateProtocolEnabled(false)
    }
  }
}
