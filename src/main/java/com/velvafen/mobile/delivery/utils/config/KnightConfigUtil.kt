/*
 * Sets up and refreshes the app's remote configuration. init hands a shared interceptor list and
 * an environment-dependent base URL to ConfigManager, registers an error logger and, when
 * RemoteConfig allows, starts DDAConfigInitializer. refreshConfig fetches through DDAConfigManager
 * if it is initialized and through ConfigManager.getAllConfig otherwise. Either success path ends
 * in initModules, which pushes fresh values into many modules, runs registered callbacks and
 * stamps lastUpdateTime. isConfigExpired measures that stamp against a six-hour window, and the
 * callback list is only touched inside posts to the main looper.
 */
package com.velvafen.mobile.delivery.utils.config

import android.app.Application
import android.os.Handler
import android.os.Looper

import app.core.click.ClickGuard
import app.camera.launch.CameraLauncher
import app.config.impl.EmptyConfigListener
import app.config.types.StringConfig
import app.plugin.AllowAutoStartUtil
import app.delivery.order.beacon.supplier.BeaconConfigManager
import app.navigation.LogRecycleHelper
import base.core.delivery.feature.common.config.ConfigSdkAdapter
import base.core.delivery.feature.common.config.ConfigSwitchHelper
import web.urls.WebUrls
import app.interceptor.gateway.FrequencyLimitInterceptor
import app.interceptor.gateway.ColorGateWayInterceptor as GatewayInterceptor
import app.interceptor.gateway.TrafficEventListener
import app.html.cache.WebViewPreloadIndexPageManager
import app.map.geo.MapLoadLogUtil
import app.common.permission.JmaPageReporter
import app.config.ConfigKeys
import app.event.gateway.ExpandCircleLocationRecordManager
import app.safety.config.SafeMonitorConfig
import app.battery.collection.OfflineUploadTask
import app.debug.StringChecks
import app.plugin2.PluginUtils
import app.interceptor.CommonInterceptor
import app.pagename.MonitorLogger
import base.core.scan.config.AppContext
import app.util3.DevPrefs
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.network.dns.StaticDnsUtils
import com.velvafen.basic.module.shendun.ShenDunManager
import com.velvafen.config.ConfigManager
import com.velvafen.config.callback.ConfigCallback
import com.velvafen.config.callback.ConfigErrorMsg
import com.velvafen.config.scope.NormalScope
import com.velvafen.config.utils.DevLog
import com.velvafen.mobile.configs.DDAConfigManager
import com.velvafen.mobile.delivery.blacktech.worker.ConfigUpdateWorker
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig
import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor
import com.velvafen.mobile.delivery.common.sec.DadaSecurityManager
import com.velvafen.mobile.delivery.deliveryfinish.reupload.ReUploadFailDeliveryFinishPic
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.utils.location.DadaLocationUtil
import com.weltetia.common.utils.JdgConfig
import com.pelbeza.commons.tools.DevUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Interceptor

class KnightConfigUtil {

    companion object {

        /**
         * Epoch millis of the last finished initModules run; 0 means none has finished since start
         * or since reset, and isConfigExpired then reports false.
         */
        var lastUpdateTime = 0L
            private set
        /**
         * javaClass here is the companion object's class, so the tag is its simple name,
         * "Companion".
         */
        private val TAG: String = javaClass.simpleName
        /**
         * Appended to by init and then passed whole to ConfigManager.init, so both interceptors
         * are in the list when the SDK receives it.
         */
        val interceptors: MutableList<Interceptor> = ArrayList()
        /**
         * Read and changed only inside runnables posted to the main looper, so adding, removing
         * and iterating all happen on one thread in post order.
         */
        private val callbacks: MutableList<() -> Unit> = ArrayList()

        @JvmStatic
        fun isConfigExpired(): Boolean {
            // 60 * 60 * 1000 is the Int 3,600,000; times 6L it widens to Long, giving 21,600,000
            // ms. With a stamp of 1,000,000 and a current time of 22,600,000 the difference
            // reaches that value and the result is true. A stamp of 0 always gives false.
            return lastUpdateTime != 0L && System.currentTimeMillis() - lastUpdateTime >= 60 * 60 * 1000 * 6L
        }

        fun runPendingCallbacks() {
            // Callbacks are not cleared after running, so each registered one runs on every
            // successful refresh until removeCallback drops it. Adds and removes posted earlier
            // from the same thread are handled first.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    callbacks.iterator().forEach {
                        it()
                    }
                }
            })
        }

        fun addCallback(func: () -> Unit) {
            Handler(Looper.getMainLooper()).post { callbacks.add(func) }
        }

        /**
         * ArrayList.remove matches by equality, so pass the same function object that was added. A
         * new lambda with the same body is a different object and is not removed.
         */
        fun removeCallback(func: () -> Unit) {
            Handler(Looper.getMainLooper()).post { callbacks.remove(func) }
        }

        @JvmStatic
        fun init(application: Application) {
            // Both interceptors must be in the list before ConfigManager.init below receives it.
            interceptors.add(GatewayInterceptor())
            interceptors.add(HeaderEncryptInterceptor.getInstance())
            ConfigManager.instance.isDebug(false)
            ConfigManager.instance.init(
                    application
                    ,interceptors
                    , getConfigBaseUrl(),
                    ConfigSdkAdapter()
            )
            // Runs after init so the error hook is set on the initialized ConfigManager instance.
            registerErrorListener()
            // When this returns false, DDAConfigManager stays uninitialized, and refreshConfig
            // then takes the getAllConfig path to initModules.
            if (RemoteConfig.readConfigInApplication()) {
                initDDAConfig(application)
            }
        }

        fun initDDAConfig(application: Application) {
            // 240000 is the fallback passed for a missing key. The value becomes the start
            // interval of the DDA update loop.
            val updateIntervalTime =
                    RemoteConfig.getLong("a_keys_loop_time", 240000)
            val mainProcess = PluginUtils.isMainProcess2(application)
            DDAConfigInitializer(application, mainProcess).start(updateIntervalTime)

            // Key listeners are attached only in the main process. Other processes get the update
            // loop but no per-key reactions.
            if (mainProcess) {
                val invokerMap = ConfigUpdateWorker.configUpdateInvokerMap
                for (key in invokerMap.keys) {
                    // Each key in the invoker map gets a StringConfig with an empty-string
                    // default. Its listener logs the new value and calls that key's invoker.
                    val keyConfig = StringConfig(key, "")
                    keyConfig.addListener {
                        val devLogMsg = key + " change：" + keyConfig.value
                        DevUtil.d("DDAConfigManager", devLogMsg)

                        // The invoker is looked up when the listener fires, so a key no longer in
                        // the map is skipped by the safe call.
                        invokerMap[key]?.invoke()
                    }
                }
            }
        }

        fun setUpdateTime(time: Long) {
            lastUpdateTime = time
        }

        /** After a logout: the config counts as never fetched until the next refresh. */
        @JvmStatic
        fun reset() {
            setUpdateTime(0L)
        }

        @JvmStatic
        fun refreshConfig() {
            // Only one of the two success paths below runs initModules. This branch handles it
            // when DDAConfigManager is initialized, and the getAllConfig callback skips it in that
            // case.
            if (DDAConfigManager.isInitialized()) {
                DDAConfigManager.updateConfig()
                DDAConfigManager.addListener(object : EmptyConfigListener() {
                    override fun onComplete() {
                        super.onComplete()
                        // The listener removes itself, so it serves this refresh only and repeated
                        // refreshes do not stack listeners that each rerun initModules.
                        DDAConfigManager.removeListener(this)
                        DevLog.e(TAG, "getAllConfig success new")
                        initModules()
                    }

                    override fun onError(
                            throwable: Throwable,
                            isTimeOut: Boolean
                    ) {
                        super.onError(throwable, isTimeOut)
                        // On error, initModules is not run, so module values and lastUpdateTime
                        // keep their previous state.
                        DDAConfigManager.removeListener(this)
                    }
                })
            }

            // Runs on every refresh, whichever fetch path is taken.
            deleteConfig("idCardNew")

            DevLog.e(TAG, Transporter.getUserId().toString())
            ConfigManager.instance.getAllConfig(object : ConfigCallback {
                override fun onSuccess() {
                    // Checked again when the callback fires. If DDAConfigManager became
                    // initialized in between, this path leaves initModules to the DDA listener.
                    if (!DDAConfigManager.isInitialized()) {
                        DevLog.e(TAG, "getAllConfig success")
                        initModules()
                    }
                }

                // Failure only logs and reports. Nothing here retries, and lastUpdateTime is left
                // unchanged.
                override fun onFail(errorMsg: String?) {
                    DevLog.e(TAG, "getAllConfig errorMsg:$errorMsg")
                    AppLogSender.sendLogNew(
                            1102009,
                            EventParams.empty().put("des", "onFail:$errorMsg").build()
                    )
                }
            })
        }

        @JvmStatic
        fun registerErrorListener() {
            // Assigning replaces any earlier handler, so repeated calls leave one
            // ConfigErrorLogger.
            ConfigManager.instance.errorMsg = ConfigErrorLogger()
        }

        private fun initModules() {
            // This only posts the callbacks to the main looper, so they can run after the module
            // updates below rather than before them.
            runPendingCallbacks()
            val config = RemoteConfig
            DadaApplication.lastResumeTime = config.getLong("a_hook_view_click_time_interval", 0)
            // 500 is the fallback passed when the key is absent.
            ClickGuard.setDefaultIntervalTime(config.getLong("a_global_reclick_time_setting_v2", 500))
            HeaderEncryptInterceptor.getInstance().onEncryptConfigChanged()
            OfflineUploadTask.updateLocation()
            StaticDnsUtils.checkApSetting()

            val mShpUtils = SharedPrefs.getInstance()
            mShpUtils.putBoolean(
                    "key_shooter_open",
                    config.getInt("a_shooter_open", 0) == 1
            )
            // Defaults differ: this scan flag is on unless the remote value differs from 1, while
            // the camera API and source-rect flags stay off unless set to 1.
            AppContext.setUseDefaultScanConfig(config.getInt("use_default_scan_config", 1) == 1)
            AppContext.setUseNewCameraApi(config.getInt("a_use_new_camera_api", 0) == 1)
            AppContext.setScanSourceDataRect(config.getInt("scan_source_data_rect", 0) == 1)
            AppContext.setBroadcastScanEnabled(true)
            TrafficEventListener.refreshOpenState()



            val scRefer = config.getString("automated_testing_config")
            StringChecks.INSTANCE.checkLength(scRefer)
            MapNaviManager.updateNaviConfig()
            AllowAutoStartUtil.loadActionIds()
            AllowAutoStartUtil.loadMessageTypes()
            ShenDunManager.getInstance().updateConfig()
            CommonInterceptor.updatePeekBodySize()
            with(JdgConfig) {
                updateJdgNewLogicSwitch()
                updateRemoveNewCommonParams()
                updateDadaNoJdgSwitch()
            }
            config.load()
            with(SafeMonitorConfig) {
                fetchSafeUploadConfig()
                fetchVoiceSwitchConfig()
            }

            ReUploadFailDeliveryFinishPic.updateConfig()
            JmaPageReporter.INSTANCE.refreshEnabled()

            with(MapLoadLogUtil.INSTANCE) {
                refreshParkingGateSwitch()
                refreshNearAoiBoundarySwitch()
            }

            with(DadaLocationUtil) {
                loadTencentRegeoSwitch()
                loadJdRegeoSwitch()
            }
            with(ExpandCircleLocationRecordManager) {
                updateSwitch()
                updateCapacity()
            }
            DadaSecurityManager.updateSecurityConfig()
            ConfigSwitchHelper.refresh()
            LogRecycleHelper.initLogRecycle(DadaApplication.getInstance())
            BeaconConfigManager.updateBeaconConfigCache()
            CameraLauncher.setDetectLightEnabled(config.getInt("a_dada_open_detect_light", 1) == 1)

            // Reloads both frequency limits from the new config.
            FrequencyLimitInterceptor.loadMainDelay()
            FrequencyLimitInterceptor.loadLoopDelay()
            MonitorLogger.refreshConfig()
            GrayscaleUtil.initGrayscaleConfig()
            ConfigKeys.updateGroupResult()
            WebViewPreloadIndexPageManager.initAndDownloadIndexPage()

            // ColorGateWayConfig is initialized here only in debug builds.
            if (DevUtil.isDebug()) {
                ColorGateWayConfig.initConfig()
            }

            // Stamped last, so if any step above throws, lastUpdateTime keeps its older value and
            // isConfigExpired reflects that older refresh.
            setUpdateTime(System.currentTimeMillis())
        }

        fun getConfigBaseUrl(): String {
            // A debug build takes the host stored under "dev_config_host", as DadaApi's hosts do.
            val devHost = DevPrefs.apiPrefs.getString("dev_config_host", "")
            // In a release build the stored host is ignored even when it is set.
            if (DevUtil.isDebug() && !devHost.isNullOrEmpty()) {
                return devHost
            }
            // The environment checks run in order and the first true one wins. If none matches,
            // the last URL is used.
            return if (WebUrls.isProd()) {
                "https://config.delivery.example/"
            } else if (WebUrls.isQa()) {
                "http://cfg.qa.delivery.example/"
            } else if (WebUrls.isUat()) {
                "http://cfg.uat.delivery.example/"
            } else {
                "http://cfg.ndev.delivery.example/"
            }
        }

        @JvmStatic
        fun deleteConfig(configKey: String) {
            // The single key is removed through ConfigManager first. The whole config.sqlite
            // database file is then removed in the background.
            ConfigManager.instance.delete(configKey)
            // The try covers only launching the coroutine. An exception thrown inside the
            // coroutine body goes to the scope instead.
            try {
                NormalScope().launch {
                    withContext(Dispatchers.IO) {
                        // Context.deleteDatabase returns false when the file does not exist, so
                        // refreshes after the first successful deletion log "fail".
                        val result: Boolean = DadaApplication.getInstance().deleteDatabase("config.sqlite")
                        DevLog.e(TAG, "delete old db:" + if (result) "success" else "fail")
                        result
                    }
                }
            } catch (e: Exception) {
                DevLog.e(TAG, "exception$e")
            }
        }
    }


    /**
     * Installed by registerErrorListener. It reads the companion's TAG, and a null stackMsg
     * appears as "null" in both the log and the reported description.
     */
    class ConfigErrorLogger : ConfigErrorMsg {
        override fun onErrorMsg(errorMsg: String, stackMsg: String?) {
            DevLog.e(TAG, "configSdk-ErrorMsg$errorMsg--$stackMsg")
            AppLogSender.sendLogNew(
                    1102008,
                    EventParams.empty().put("des", "method-error:$errorMsg--$stackMsg").build()
            )
        }
    }
}
