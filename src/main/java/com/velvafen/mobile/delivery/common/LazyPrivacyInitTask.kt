/*
 * Runs the initialisation that has to wait until privacy consent. It sets the device id, starts
 * cheat detection with CheatTagProvider, sets up the camera with real-time logging and preloads
 * H5. The TEE and OrderTaskTracker setup, and the JMA init, run only in the main process.
 */
package com.velvafen.mobile.delivery.common

import com.velvafen.mobile.delivery.common.jdsdk.JdSDKInitManager
import com.velvafen.mobile.library.http.HttpInterceptor
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import app.camera.launch.CameraLauncher
import jma.touch.OrderTaskTracker
import lib.base.biz.main.service.h5.preload.H5Preloader
import app.launch.TeeManager
import app.util3.DeviceUtils
import app.util3.RemoteConfig

class LazyPrivacyInitTask(
    private val application: DadaApplication,
) : Runnable {

    override fun run() {
        // The encoded device id goes into PhoneInfo before the SDKs below start.
        PhoneInfo.uniqueDeviceId = HttpInterceptor.getEncodeUniqueDeviceId(application)

        JdSDKInitManager.initCheatDetection(application, CheatTagProvider())
        CameraLauncher.initCamera(application, DevUtil.isDebug(), RealTimeLogSink())

        H5Preloader.preload(application)

        // Other processes of the app stop here, so the TEE and JMA code is set up once, in the
        // main process.
        if (DeviceUtils.isMainProcess(application, android.os.Process.myPid())) {
            TeeManager.initTee(application)

            // 1 unless the remote close tag matches, else 0
            val tagClose = if (RemoteConfig.getString("a_jma_close_tag") != "close_jma_tag_2025_11_00") 1 else 0
            OrderTaskTracker.setup(application, tagClose)

            DevUtil.d("JMAUtils", "initJMA prepare")
            // The status is read after setup, so JMA init runs only if setup left it at 1; moving
            // setup below this check would change the outcome.
            if (OrderTaskTracker.status == 1) {
                DevUtil.d("JMAUtils", "initJMA start")
                JdSDKInitManager.initJma(application)
                DevUtil.d("JMAUtils", "initJMA end")
            }
        }
    }
}
