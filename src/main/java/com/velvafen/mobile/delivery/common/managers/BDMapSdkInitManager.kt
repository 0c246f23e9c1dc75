/*
 * Initializes the Baidu map SDK at most once per successful run, either at once or deferred.
 * initialize picks the deferred initializer only when the delay flag is on and this is the main
 * process. The deferred path initializes at once if a_mapview_type is 2. Otherwise it waits for a
 * config change that makes it 2, or for a 5-second main-thread timer, whichever comes first. Every
 * path ends in initBaiduSdk, whose sdkInitialized guard turns later calls into no-ops.
 * initOnMainThread reuses the stored application to force initialization from any thread.
 */
package com.velvafen.mobile.delivery.common.managers

import android.annotation.SuppressLint
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Process
import app.config.ConfigKeys
import app.util3.DeviceUtils
import app.util3.RemoteConfig
import com.baidu.location.LocationClient
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.common.BaiduMapSDKException
import com.velvafen.mobile.delivery.blacktech.worker.ConfigUpdateWorker
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil
import com.pelbeza.commons.tools.DevUtil

object BDMapSdkInitManager {
    @SuppressLint("ShortLifeObjectDetector")
    private var app: Application? = null
    /**
     * Set only after SDKInitializer.initialize returns, so a BaiduMapSDKException leaves it false
     * and a later path can retry.
     */
    private var sdkInitialized = false

    fun initialize(application: Application) {
        val initializer = if (ConfigKeys.isBaiduMapDelayInitEnabled() && DeviceUtils.isMainProcess(application, Process.myPid())) {
            DevUtil.d("BDMapSdkInit", "use DelayBDMapSdkInitializer")
            DelayBDMapSdkInitializer()
        } else {
            DevUtil.d("BDMapSdkInit", "use BDMapSdkInitializer")
            MapSdkInitializer()
        }
        initializer.init(application)
        // Stored after the initializer runs, so initOnMainThread returns early until initialize
        // has been called.
        app = application
    }

    private open class MapSdkInitializer {
        open fun init(application: Application) {
            initBaiduSdk(application)
        }
    }

    private class DelayBDMapSdkInitializer: MapSdkInitializer() {

        override fun init(application: Application) {
            // With the value already 2, no callbacks or timer are registered.
            if (isUseBDMapConfig()) {
                DevUtil.d("BDMapSdkInit", "main process init baidu sdk isUseBDMapConfig")
                initBaiduSdk(application)
                return
            }
            // Declared before being assigned so the lambda can pass itself to removeCallback.
            lateinit var onMapConfigChange: () -> Unit
            onMapConfigChange = {
                DevUtil.d("BDMapSdkInit", "onMapConfigChange")
                if (isUseBDMapConfig()) {
                    DevUtil.d("BDMapSdkInit", "onMapConfigChange isUseBDMapConfig")
                    initBaiduSdk(application)
                    // Removes itself from KnightConfigUtil only after a change has actually
                    // triggered initialization.
                    KnightConfigUtil.removeCallback(onMapConfigChange)
                    ConfigUpdateWorker.addKeyListenerDeferred(
                        "a_mapview_type", onMapConfigChange
                    )
                }
            }
            // 如果更新地图类型，初始化百度sdk
            KnightConfigUtil.addCallback(onMapConfigChange)
            // Registered with both config sources, so either one can trigger initialization.
            ConfigUpdateWorker.addKeyListener("a_mapview_type", onMapConfigChange)

            // 延迟5秒初始化一下
            Handler(Looper.getMainLooper()).postDelayed(
                DelayedInitRunnable(application), 5_000
            )
        }

        private fun isUseBDMapConfig() = RemoteConfig.instance.getInt("a_mapview_type", 0) == 2

        private class DelayedInitRunnable(private val application: Application) : Runnable {
            override fun run() {
                DevUtil.d("BDMapSdkInit", "delay 3s init baidu map")
                // Runs whatever the config value, so the SDK is initialized after the delay even
                // if a_mapview_type never becomes 2. If a callback got there first, the guard
                // makes this a no-op.
                initBaiduSdk(application)
            }

        }
    }

    private fun initBaiduSdk(application: Application) {
        if (sdkInitialized) {
            DevUtil.d("BDMapSdkInit", "has initBDSdk")
            return
        }
        DevUtil.d("BDMapSdkInit", "start initBDSdk")
        // 百度 sdk的隐私合规：在初始化之前，需要设置用户同意隐私协议
        SDKInitializer.setAgreePrivacy(application, true)
        LocationClient.setAgreePrivacy(true)
        try {
            SDKInitializer.initialize(application)
            sdkInitialized = true
            DevUtil.d("BDMapSdkInit", "initBDSdk success")
        } catch (e: BaiduMapSDKException) {
            DevUtil.d("BDMapSdkInit", "initBDSdk fail $e")
        }
    }

    fun initOnMainThread() {
        if (app == null || sdkInitialized) {
            return
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            initBaiduSdk(app ?: return)
        } else {
            // Posting the singleton more than once before it runs only repeats the guarded call.
            Handler(Looper.getMainLooper()).post(PendingInitRunnable)
        }
    }

    private object PendingInitRunnable : Runnable {
        override fun run() {
            // Reads app when it runs, not when it is posted.
            app?.let {
                initBaiduSdk(it)
            }
        }
    }
}
