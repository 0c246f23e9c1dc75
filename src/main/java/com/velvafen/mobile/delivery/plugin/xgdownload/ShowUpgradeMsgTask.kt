/*
 * Shows a loading dialog with the plugin-upgrade message over the current activity, if any, when
 * run; it is posted to the main thread.
 */
package com.velvafen.mobile.delivery.plugin.xgdownload

import app.util3.AppContextHolder
import app.plugin2.PluginUtils
import com.velvafen.mobile.delivery.R

class ShowUpgradeMsgTask : Runnable {

  override fun run() {
    PluginUtils.getCurrentActivity()?.also { currentActivity ->
      PluginUtils.showLoadingWithMessage(
        currentActivity,
        null, AppContextHolder.getContext().getString(R.string.plugin_upgrade_msg))
    }
  }
}
