/*
 * Declares a plugin process service that only inherits PluginProcessService behavior.
 */
package com.velvafen.mobile.android.care.service

import com.tencent.shadow.dynamic.host.PluginProcessService

class PluginDadaService: PluginProcessService() {
}
