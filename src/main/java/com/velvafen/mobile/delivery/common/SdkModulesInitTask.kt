/*
 * Starts the router, notification channels, permissions, system config, the AMap privacy state and
 * the sound vibrator, in that order, when run as a task for the application.
 */
package com.velvafen.mobile.delivery.common

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.ServiceSettings
import com.pelbeza.commons.tools.DevUtil
import k.i.g.f.z.notification.NotificationCenter
import app.order.barcode.SoundVibrator
import lib.permission.PermissionManager
import app.sysconfig.SysConfig

class SdkModulesInitTask(private val application: DadaApplication) : Runnable {
    override fun run() {
        // Debug logging is switched on before ARouter.init, so it covers the init itself.
        if (DevUtil.isDebug()) {
            ARouter.openLog()
            ARouter.openDebug()
        }

        ARouter.init(application)
        NotificationCenter.createChannels(application)
        PermissionManager.init(application)
        SysConfig.getInstance().init(application)
        // The user has agreed to the privacy terms: the AMap map and search SDKs refuse to work until told so.
        MapsInitializer.updatePrivacyShow(application, true, true)
        MapsInitializer.updatePrivacyAgree(application, true)
        ServiceSettings.updatePrivacyShow(application, true, true)
        ServiceSettings.updatePrivacyAgree(application, true)

        // This call goes last and any failure is only printed, so the modules above are already
        // set up and the task still finishes.
        try {
            SoundVibrator.getInstance()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
