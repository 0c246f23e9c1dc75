/*
 * Starts log recycling through LogRecycleHelper, passing the application singleton as context.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.common.DadaApplication
import app.navigation.LogRecycleHelper

val LogRecycleInitTask: () -> Unit = {
    LogRecycleHelper.initLogRecycle(DadaApplication.getInstance())
}
