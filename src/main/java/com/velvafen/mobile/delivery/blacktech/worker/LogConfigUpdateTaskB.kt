/*
 * Refreshes the interface log configuration held by LogConfigure when invoked.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.common.LogConfigure

val LogConfigUpdateTaskB: () -> Unit = {
    LogConfigure.updateInterfaceLogConfig()
}
