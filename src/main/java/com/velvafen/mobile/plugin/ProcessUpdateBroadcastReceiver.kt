/*
 * Handles the plugin process resume broadcast by marking the main process as not in the foreground
 * in PluginUtils and logging that change.
 */
package com.velvafen.mobile.plugin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.pelbeza.commons.tools.DevUtil

import app.plugin2.PluginUtils

class ProcessUpdateBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        // A null intent or any other action leaves the flag unchanged.
        if ("com.velvafen.mobile.android.ACTION_PLUGIN_PROCESS_RESUME" == intent?.action) {
            PluginUtils.setMainProcessInForeground(false)
            DevUtil.d("ProcessBroadcastReceiverManager", "PluginUtils.isMainProcessInForeGround=false")
        }
    }
}
