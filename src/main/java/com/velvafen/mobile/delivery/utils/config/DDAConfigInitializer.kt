/*
 * Sets up the shared config manager for the courier app: a remote loader, a
 * SharedPreferences-backed local loader and a JSON parser are built in the constructor, then
 * registered with DDAConfigManager in start. AppLogCallback acts as both the manager's listener
 * and the sink for build and parse errors, reporting each event to AppLogSender.
 * UserIdChangeListener tells the manager whenever the Transporter user id changes.
 */
package com.velvafen.mobile.delivery.utils.config

import android.annotation.SuppressLint
import android.app.Application
import app.config.impl.ConfigJsonParser
import app.config.impl.EmptyConfigListener
import app.interceptor.gateway.ColorGateWayInterceptor as GatewayInterceptor
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.configs.DDAConfigManager
import com.velvafen.mobile.configs.implement.LocalConfigLoaderSpImpl
import com.velvafen.mobile.configs.implement.RemoteConfigLoaderImpl
import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.tools.DevUtil

/**
 * 快递员端使用统一的配置库初始化、加载逻辑
 */
@SuppressLint("ShortLifeObjectDetector")
class DDAConfigInitializer(private val appContext: Application, private val debugMode: Boolean) {

    /**
     * Shared listener for manager events and for parse and build errors; as an inner class it can
     * reach configUpdater when serializing changed maps.
     */
    private val appLogCallback = AppLogCallback()
    private val remoteLoader: RemoteConfigLoaderImpl
    private val localLoader: LocalConfigLoaderSpImpl
    private val configUpdater: ConfigJsonParser

    /**
     * Both loaders take the user id as a lambda, so each load reads the current Transporter id
     * rather than one fixed at construction; the remote loader and the parser use the same version
     * key.
     */
    init {
        val requestInterceptors = arrayListOf(
            GatewayInterceptor(),
            HeaderEncryptInterceptor.Companion.getInstance()
        )
        // 远程加载器
        remoteLoader = RemoteConfigLoaderImpl(
                requestInterceptors,
                KnightConfigUtil.getConfigBaseUrl(),
                { Transporter.getUserId().toString() },
                "a_dda_config_version"
        )

        // 本地数据加载器
        localLoader = LocalConfigLoaderSpImpl(
                { Transporter.getUserId().toString() }
        )

        // 本地解析器
        configUpdater = ConfigJsonParser("a_dda_config_version") {
            appLogCallback.logParseError(it)
        }
    }

    /**
     * Loaders, parser, process mode and listener are all set before init(), so the first load can
     * use them. Any Throwable, including one from registering the user-id listener, is caught and
     * logged with type "build" and never reaches the caller.
     */
    fun start(loopTime: Long) {
        try {
            log("loopTime=${loopTime}")
            DDAConfigManager.setLocalConfigLoader(localLoader)
            DDAConfigManager.setRemoteConfigLoader(remoteLoader)
            DDAConfigManager.setConfigDataParse(configUpdater)
            DDAConfigManager.setMainProcess(debugMode, appContext)
            DDAConfigManager.addListener(appLogCallback)

            // 自动任务
            DDAConfigManager.useDefaultAutoUpdateConfigTask(loopTime)
            // 开始初始化
            DDAConfigManager.init()

            // user change
            Transporter.registerOnUserIdChange(UserIdChangeListener)
        } catch (ex: Throwable) {
            appLogCallback.logBuildError(ex)
        }
    }

    private fun log(msg: String) {
        DevUtil.d("DDAConfigInitializer", msg)
    }

    /**
     * Events 1106432 for build and init failures share one id and are told apart by the "type"
     * field.
     */
    inner class AppLogCallback : EmptyConfigListener() {

        fun logBuildError(error: Throwable) {
            AppLogSender.sendLogNew(1106432, EventParams.factory.create()
                    .put("errorMsg", error.message)
                    .put("type", "build")
                    .build())
        }

        /**
         * The error may be null, in which case errorMsg is put as null.
         */
        fun logParseError(error: Throwable?) {
            AppLogSender.sendLogNew(1106434, EventParams.factory.create()
                    .put("errorMsg", error?.message)
                    .build())
        }

        override fun onFailure(e: Exception) {
            // 初始化失败
            AppLogSender.sendLogNew(1106432, EventParams.factory.create()
                    .put("errorMsg", e.message)
                    .put("type", "init")
                    .build())
        }

        override fun onChanged(oldMap: HashMap<String, String>,
                               newMap: HashMap<String, String>,
                               fromAutoUpdate: Boolean) {
            // Only changes from the auto-update task are logged; a map whose serialization returns
            // null is logged as an empty string.
            if (fromAutoUpdate) {
                // 自动刷新
                val newVersion: String = configUpdater.serialize(newMap).orEmpty()
                val oldValue: String = configUpdater.serialize(oldMap).orEmpty()
                AppLogSender.sendLogNew(1202121, EventParams.factory.create()
                        .put("newVersion", newVersion)
                        .put("oldValue", oldValue)
                        .build())
            }
        }

        override fun onSuccess() {
            // Success and completion events carry an empty payload.
            AppLogSender.sendLogNew(1106433, "")
        }

        /**
         * The type field holds the exception's class name, not the build/init tag used above.
         */
        override fun onError(error: Throwable, fromAutoUpdate: Boolean) {
            // 加载失败
            AppLogSender.sendLogNew(1106435, EventParams.factory.create()
                    .put("isFromAutoUpdate", fromAutoUpdate)
                    .put("errorMsg", error.message)
                    .put("type", error.javaClass.name)
                    .build())
        }

        override fun onComplete() {
            AppLogSender.sendLogNew(1106436, "")
        }

    }

}

/**
 * Single shared instance, so each start registers the same object; it forwards the new user id to
 * the manager as a string.
 */
private object UserIdChangeListener : Transporter.OnUserIdChange {
    override fun onChange() {
        DDAConfigManager.onUserIdChange(Transporter.getUserId().toString())
    }
}
