/*
 * Hands AppLogSender.setInitTask the cold-boot optimization flag and a Runnable that initializes
 * the jd SDK.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.jdsdk.JdSDKInitManager
import app.config.ConfigKeys

/**
 * jd sdk初始化设置
 */
val AppColdBootInitRegistrar: () -> Unit = {
    AppLogSender.setInitTask(ConfigKeys.isColdBootOptimizationOpen(), InitJdSdkTask)
}

/** 初始化jd sdk */
private object InitJdSdkTask : Runnable {
    override fun run() {
        // The application singleton is fetched when the task runs, not when it is registered.
        JdSDKInitManager.initSdk(DadaApplication.getInstance())
    }
}
