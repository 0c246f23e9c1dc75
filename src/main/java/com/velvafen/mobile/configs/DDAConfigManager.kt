/*
 * A process-wide singleton keeps the current configuration as an in-memory map and keeps it in
 * step with a local store, a remote source and other processes. The setters inject the parser,
 * mapper and sources, and setMainProcess chooses the cross-process channel. init then loads the
 * local cache, waiting up to 1.5 s for it, reports the result and subscribes to data from other
 * processes. After init, updateConfig, the auto-update task or a user id change fetches remote
 * config on IO under a mutex, swaps the cache on Main when it differs, saves it locally and
 * broadcasts it.
 */
package com.velvafen.mobile.configs

import android.content.Context
import app.config.api.ConfigListener
import app.config.api.ConfigRefreshable
import app.config.api.ConfigStore
import app.config.api.ConfigValueMapper
import app.config.api.LocalConfigSource
import app.config.api.ProcessConfigChannel
import app.config.api.RemoteConfigSource
import app.config.impl.CompositeConfigListener
import app.config.impl.ConfigSource
import app.config.impl.multiprocess.MainProcessConfigSync
import com.velvafen.mobile.configs.definition.ProcessTransmissionConfigData
import com.velvafen.mobile.configs.implement.AutoUpdateConfigTaskImpl
import com.velvafen.mobile.configs.implement.processState.DDAConfigSubProcessState
import com.pelbeza.commons.tools.DevUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object DDAConfigManager {

    /**
     * MainScope runs on Dispatchers.Main, so coroutines launched here start on the main thread
     * unless they switch context.
     */
    private val scope = MainScope()
    /**
     * These lateinit fields must be set through their setters before init or an update reads them,
     * or access throws UninitializedPropertyAccessException.
     */
    private lateinit var localConfigLoader: LocalConfigSource
    private lateinit var remoteConfigLoader: RemoteConfigSource
    private lateinit var configDataParse: ConfigStore
    private var processState: ProcessConfigChannel? = null
    /**
     * The default mapper passes keys and values through unchanged until setDecryptor replaces it.
     */
    private var decryptor: ConfigValueMapper = object : ConfigValueMapper {
        override fun transformKey(key: String): String = key
        override fun transformValue(value: String): String = value
    }
    private var reporter: CompositeConfigListener = CompositeConfigListener()
    /**
     * This is a no-op until useDefaultAutoUpdateConfigTask is called. The main-process sync reads
     * it through a lambda, so a task set later is still picked up.
     */
    private var autoUpdateTask: ConfigRefreshable = object : ConfigRefreshable {
        override fun refresh() {}
    }
    private var isMainProcess: Boolean = true

    fun setConfigDataParse(configDataParse: ConfigStore) {
        this.configDataParse = configDataParse
    }

    fun setDecryptor(decryptor: ConfigValueMapper) {
        this.decryptor = decryptor
    }

    fun setLocalConfigLoader(localConfigLoader: LocalConfigSource) {
        this.localConfigLoader = localConfigLoader
    }

    fun setRemoteConfigLoader(remoteConfigLoader: RemoteConfigSource) {
        this.remoteConfigLoader = remoteConfigLoader
    }

    fun updateConfig() {
        updateConfigImpl(false)
    }

    private fun updateConfigImpl(isFromAutoUpdate: Boolean) {
        // Calls made before init finishes are dropped and no listener is told.
        if (!initialized) return
        scope.launch {
            withContext(Dispatchers.IO) {
                // The mutex serializes fetch-and-apply, so a second update waits for the first
                // rather than interleaving with it.
                mutex.withLock {
                    try {
                        log("request remote all config")
                        // A null result throws NullPointerException, which the catch below reports
                        // through onError.
                        val value = remoteConfigLoader.fetchConfigJson()!!
                        withContext(Dispatchers.Main) {
                            if (value.success) {
                                log("request remote all config result: ${value.userId}")
                                val configMap = configDataParse.lookupAll(value.config)
                                val version = configDataParse.serialize(configMap)
                                log("updateConfig parse configmap success length:${configMap.size} version:$version")
                                val memoryCacheInfo =
                                    MemoryCacheInfo(value.userId, configMap, value.config, version)
                                val oldCacheInfo = this@DDAConfigManager.memoryCacheInfo
                                // The update is skipped when the user and raw string are
                                // unchanged. For example, with old ("u1", "{a:1}") and new ("u1",
                                // "{a:1}"), only onComplete fires: nothing is saved, broadcast or
                                // reported as changed.
                                if (oldCacheInfo != null && oldCacheInfo.userId == memoryCacheInfo.userId && oldCacheInfo.configStr == memoryCacheInfo.configStr) {
                                    log("same config date ignore update")
                                    reporter.onComplete()
                                    return@withContext
                                }
                                // The previous map is captured before the swap so listeners get
                                // the old and new maps. On the first load the old map is empty.
                                val oldConfigMap: HashMap<String, String> =
                                    this@DDAConfigManager.memoryCacheInfo?.configMap ?: HashMap()
                                this@DDAConfigManager.memoryCacheInfo = memoryCacheInfo
                                saveConfigToLocal(value)
                                reporter.onComplete()
                                reporter.onChanged(oldConfigMap, configMap, isFromAutoUpdate)
                                notifyOtherProcesses()
                            } else {
                                log("request remote all config fail")
                                reporter.onError(
                                    value.error ?: Exception("request remote all config fail"),
                                    isFromAutoUpdate
                                )
                            }
                        }
                    } catch (e: Exception) {
                        log("updateConfig error: $e")
                        reporter.onError(e, isFromAutoUpdate)
                    }
                }
            }
        }
    }

    fun useDefaultAutoUpdateConfigTask(delay: Long) {
        autoUpdateTask = AutoUpdateConfigTaskImpl(object : ConfigSource {
            // This bridges a suspend block to the Continuation-style interface. It returns
            // COROUTINE_SUSPENDED or the value directly. The value is the parsed lookup, "" when
            // that is null, or null when the fetch failed or returned empty config.
            override fun fetchConfig(completion: Continuation<in String>): Any? = suspend {
                val value = remoteConfigLoader.fetchConfig()
                if (value.success && value.config.isNotEmpty()) {
                    configDataParse.lookupValue(value.config) ?: ""
                } else {
                    null
                }
            }.startCoroutineUninterceptedOrReturn(completion as Continuation<String?>)

            // This only forwards the info to listeners as a message.
            override fun saveConfig(info: String) {
                reporter.onMessage(info)
            }

            override fun clearConfig() {
                // The task's clear request triggers a full remote update that is flagged as
                // auto-update.
                updateConfigImpl(true)
            }

            override fun getSource(): String {
                // This gives the version of the current cache, or "" before any cache exists.
                return memoryCacheInfo?.version ?: ""
            }
        }, delay)
    }

    fun addListener(listener: ConfigListener) {
        reporter.addListener(listener)
    }

    fun removeListener(listener: ConfigListener) {
        reporter.removeListener(listener)
    }

    fun getConfigValue(name: String, default: String?): String? {
        // The default is returned both when no cache exists yet and when the key is absent.
        val info = memoryCacheInfo?.configMap ?: return default
        return info[name] ?: default
    }

    @Volatile
    private var memoryCacheInfo: MemoryCacheInfo? = null
    private var initialized: Boolean = false
    private val mutex = Mutex()

    /**
     * Call this before init. Otherwise processState is null and init neither starts auto-update
     * nor registers the cross-process callback.
     */
    fun setMainProcess(isMainProcess: Boolean, context: Context) {
        this.isMainProcess = isMainProcess
        processState = if (isMainProcess) {
            MainProcessConfigSync(
                context,
                "com.velvafen.mobile.configs.DDAConfigManager.setMainProcess",
                "ddaConfigKey"
            ) { autoUpdateTask }
        } else {
            DDAConfigSubProcessState(
                context,
                "com.velvafen.mobile.configs.DDAConfigManager.setMainProcess",
                "ddaConfigKey"
            )
        }
    }

    fun init() {
        // This flag is shared between the waiting thread and the loader. Once the timeout sets it,
        // the loader does not store its result.
        val alreadyInit = AtomicBoolean(false)
        // The old map is captured before loading so onChanged can compare against it.
        val oldMap: HashMap<String, String> = memoryCacheInfo?.configMap ?: HashMap()
        // init blocks its calling thread on this latch. The load runs on IO, so calling init from
        // the main thread does not deadlock.
        val countDownLatch = CountDownLatch(1)
        scope.launch(Dispatchers.IO) {
            try {
                val info = loadCacheInfoFromLocal()
                if (!alreadyInit.get()) {
                    memoryCacheInfo = info
                }
            } catch (e: Exception) {
                reporter.onFailure(e)
            }
            countDownLatch.countDown()
        }

        // Wait at most 1.5s for the local cache before going on without it
        try {
            // On timeout, onSuccess is reported and onStart, onChanged and the broadcast are
            // skipped.
            if (!countDownLatch.await(1500, TimeUnit.MILLISECONDS)) {
                reporter.onSuccess()
                alreadyInit.set(true)
                log("init timeout > 1500ms")
            }
        } catch (e: Exception) {
            reporter.onFailure(e)
        }

        // This runs when the load finished in time, even if it failed. For example, a cache with 3
        // keys gives onChanged(empty, 3-key map, false).
        if (!alreadyInit.get()) {
            reporter.onStart()
            val newMap: HashMap<String, String> = memoryCacheInfo?.configMap ?: HashMap()
            reporter.onChanged(oldMap, newMap, false)
            notifyOtherProcesses()
        }
        processState?.autoUpdate()
        // Data from another process is re-parsed from its raw string and keeps the sender's
        // version. It replaces the cache but is not saved locally.
        processState?.registerCallback { data ->
            val oldConfigMap = memoryCacheInfo?.configMap ?: HashMap()
            memoryCacheInfo = MemoryCacheInfo(
                data.userId,
                configDataParse.lookupAll(data.configStr),
                data.configStr,
                data.version
            )
            log("other process config data change version:${data.version} userId:${data.userId} size:${memoryCacheInfo?.configMap?.size}")
            val newConfigMap = memoryCacheInfo?.configMap ?: HashMap()
            reporter.onChanged(oldConfigMap, newConfigMap, false)
        }
        // This is set last, so updates requested while init is still running are ignored.
        initialized = true
    }

    fun isInitialized() = initialized

    /**
     * configStr is the raw config string, used for the equality check and for broadcasting.
     * version comes from the parser's serialize of the map.
     */
    data class MemoryCacheInfo(
        val userId: String,
        val configMap: HashMap<String, String>,
        var configStr: String,
        var version: String?
    )

    suspend fun loadCacheInfoFromLocal(): MemoryCacheInfo {
        val loadLocalConfig = localConfigLoader.loadLocalConfig()!!
        log("load local config end userId:${loadLocalConfig.userId}")
        /**
         * transformKey is applied to the whole stored string when reading. Saving uses
         * transformValue.
         */
        val localConfigStr = decryptor.transformKey(loadLocalConfig.config)
        log("decrypt local config end")
        val localConfigMap = configDataParse.lookupAll(localConfigStr)
        val version = configDataParse.serialize(localConfigMap)
        log("parse configmap success length:${localConfigMap.size} version:$version")
        return MemoryCacheInfo(
            loadLocalConfig.userId,
            localConfigMap,
            localConfigStr,
            version
        )
    }


    /**
     * Both fields are touched only inside scope coroutines on the main thread, so the
     * check-and-set below is not interleaved with other coroutines of this scope.
     */
    private var pendingConfigInfo: RemoteConfigSource.ConfigResult2? = null
    private var saving = false

    // While a save is running only the latest request is kept and saved afterwards
    private fun saveConfigToLocal(configInfo: RemoteConfigSource.ConfigResult2) {
        scope.launch {
            if (saving) {
                // Only the newest request is kept. For example, if B and then C arrive while A is
                // saving, C replaces B and is saved after A.
                pendingConfigInfo = configInfo
                return@launch
            }
            saving = true
            withContext(Dispatchers.IO) {
                // Any exception from mapping or saving is caught and dropped here, so the pending
                // save below still runs.
                runCatching {
                    val encryptConfig = decryptor.transformValue(configInfo.config)
                    localConfigLoader.saveLocalConfig(configInfo.userId, encryptConfig)
                }
            }
            withContext(Dispatchers.Main) {
                saving = false
                if (pendingConfigInfo != null) {
                    val c = pendingConfigInfo
                    pendingConfigInfo = null
                    // This starts a new coroutine for the queued config.
                    saveConfigToLocal(c!!)
                }
            }
        }
    }

    private fun log(msg: String) {
        // The tag includes the process flag, and every message also reaches listeners through
        // onMessage.
        DevUtil.d("DDAConfigManager_$isMainProcess", msg)
        reporter.onMessage(msg)
    }

    private fun notifyOtherProcesses() {
        // Nothing is sent before a cache exists, and a null version is sent as "".
        val cache = memoryCacheInfo ?: return
        processState?.notifyOtherProcesses(
            ProcessTransmissionConfigData(
                cache.version ?: "",
                cache.userId,
                cache.configStr
            )
        )
    }

    fun onUserIdChange(newUserId: String) {
        log("onUserIdChange newUserId:$newUserId oldUserId:${this@DDAConfigManager.memoryCacheInfo?.userId}")
        // The fetch is skipped for the same user. With no cache, a null id never equals newUserId,
        // so a fetch is requested, though it is still ignored before init.
        if (this@DDAConfigManager.memoryCacheInfo?.userId != newUserId) {
            updateConfigImpl(false)
        }
    }
}
