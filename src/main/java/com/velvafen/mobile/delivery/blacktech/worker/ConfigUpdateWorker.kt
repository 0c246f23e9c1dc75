package com.velvafen.mobile.delivery.blacktech.worker

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import app.battery.collection.ConfigUpdateLogger
import app.battery.collection.ConfigUpdater
import app.config.ConfigKeys
import k.i.k.file.SchemaEncoder
import app.util3.CollectionUtils
import app.util3.RemoteConfig
import com.velvafen.basic.module.network.dns.StaticDnsUtils
import com.velvafen.config.callback.ConfigCallback
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.jdsdk.JdSDKInitManager
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig
import com.velvafen.mobile.delivery.pojo.ConfigUpdateBean
import com.pelbeza.commons.tools.DevUtil
import app.common.permission.ImageUploader2
import app.common.permission.JmaPageReporter
import app.chat.ChatManager
import app.delivery.order.beacon.supplier.BeaconConfigManager
import app.event.gateway.ExpandCircleLocationRecordManager
import app.executor.TaskExecutor
import app.h5.preload.WebResourceInterceptor
import app.html.cache.WebViewPreloadIndexPageManager
import app.interceptor.CommonInterceptor
import app.interceptor.gateway.FrequencyLimitInterceptor
import app.map.geo.MapLoadLogUtil
import app.net.api.ApiContainer
import app.pagename.MonitorLogger
import app.plugin.AllowAutoStartUtil
import app.safety.config.SafeMonitorConfig
import app.util3.AppContextHolder
import com.selroza.risk.RiskManager
import com.velvafen.basic.module.shendun.ShenDunManager
import com.velvafen.mobile.delivery.bluetooth.BluetoothController
import com.velvafen.mobile.delivery.bluetooth.ConnectBluetoothWorker
import com.velvafen.mobile.delivery.common.LogConfigure
import com.velvafen.mobile.delivery.common.managers.DadaPageLoadMonitor
import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor
import com.velvafen.mobile.delivery.common.sec.DadaSecurityManager
import com.velvafen.mobile.delivery.deliveryfinish.reupload.ReUploadFailDeliveryFinishPic
import com.velvafen.mobile.delivery.utils.location.DadaLocationUtil
import com.weltetia.common.utils.JdgConfig
import cookie.pinhash.PinHashCookieHelper
import k.i.g.f.galnelio.GalneLioOrchestrator
import performance.jd.jdreportperformance.bizmonitor.JdBizMonitor

object ConfigUpdateWorker {

    // 轮询时间
    private val keysLoopTime = RemoteConfig.getLong("a_keys_loop_time", 10 * 60 * 1000L)

    /**
     * This only mirrors the start and stop calls. It is not cleared if the handler stops running
     * tasks.
     */
    private var running = false

    // 配置回调
    internal val keyListeners = HashMap<String, MutableList<() -> Unit>>()

    @SuppressLint("HandlerDetector")
    private val mainHandler = Handler(Looper.getMainLooper())

    internal val configStore = ConfigUpdater()


    /**
     * Each run first schedules the next run, so polling continues even when the fetch below fails
     * or throws later in this block.
     */
    private val updateTask = Runnable {
        ConfigUpdateLogger.logConfigUpdate("start update config request old")
        startLoop()
        // This snapshot is taken before the refresh, so after success it can be diffed against the
        // freshly stored value.
        val oldUpdateKeys = RemoteConfig.getString("a_keys_need_update", "")
        configStore.checkDowngradeTag(oldUpdateKeys)
        val updateKeys = configStore.filterUpdateKeys(oldUpdateKeys)
        ConfigUpdateLogger.logConfigUpdate("old updateKeys $updateKeys")
        // Only the key list is refreshed here; the individual keys it names are fetched later in
        // subscribeUpdateKeys.
        configStore.updateConfig2("a_keys_need_update", object : ConfigCallback {
            override fun onSuccess() {
                val newUpdateKeys = RemoteConfig.getString("a_keys_need_update", "")
                configStore.checkDowngradeTag(newUpdateKeys)
                ConfigUpdateLogger.logConfigUpdate("get new updateKeys $newUpdateKeys")
                compareAndNotify(updateKeys, newUpdateKeys)
            }

            override fun onFail(message: String?) {
                ConfigUpdateLogger.logConfigUpdate("updateKeys fail $message")
            }
        })
    }

    @SuppressLint("ShortLifeObjectDetector")
    val configUpdateInvokerMap = mapOf<String, () -> Unit>(
        "a_color_close" to {
            ColorGateWayConfig.apply {
                // A value of 0 means the color gateway is closed. In that case, all cached hit and
                // gray routing data is emptied so no stale routing survives. Any other value
                // leaves the caches alone.
                val newCloseColor = RemoteConfig.getInt("a_color_close", 1) == 0
                if (newCloseColor) {
                    hitColorGetMap.clear()
                    hitColorHostMap.clear()
                    hitColorHostMapV2.clear()
                    hitColorVersionMapV3.clear()
                    grayColorUrls.clear()
                    colorMonitor.clear()
                }
            }
        },
        "a_open_get_body" to {
            ColorGateWayConfig.loadHitColorGet()
        },
        "a_color_host_percent" to {
            ColorGateWayConfig.updateHitColorHostMap()
        },
        "a_color_host_percent_v2" to ConfigUpdateInvokerMap4,
        "a_color_version_percent_v3" to ConfigUpdateInvokerMap5,
        "a_colorApi_switch" to ConfigUpdateWorkerConfigUpdateInvokerMap6,
        "a_encrypt_headers" to ConfigUpdateWorkerConfigUpdateInvokerMap7,
        "a_knight_encrypt_hosts" to ConfigUpdateInvoker8,
        "static_dns_hosts" to ConfigUpdateInvoker9,
        "static_dns_ips" to {
            StaticDnsUtils.updateDnsIpDescCache()
        },
        "default_ap_id" to {
            StaticDnsUtils.checkApSetting()
        },
        "config_response_watcher_json" to {
            LogConfigure.completeMonitorConfig()
            // The SDK init is posted to the main looper, so it runs on the main thread whichever
            // thread delivered the config callback.
            mainHandler.post {
                JdSDKInitManager.initForApplication(DadaApplication.getInstance())
            }
        },
        "a_dada_monitor_log_switch" to {
            MonitorLogger.isSendEnabled = RemoteConfig.getInt("a_dada_monitor_log_switch", 1) == 1
        },
        "a_jd_biz_monitor_log_switch" to {
            MonitorLogger.isMonitorEnabled = RemoteConfig.getInt("a_jd_biz_monitor_log_switch", 1) == 1
        },
        "a_risk_env_setting" to {
            RiskManager.getInstance().reInit()
        },
        "a_interface_log_add_response" to {
            LogConfigure.updateInterfaceLogConfig()
        },
        "a_interface_log_add_param_max_length" to {
            LogConfigure.updateInterfaceLogConfig()
        },
        "a_interface_log_add_response_max_length" to {
            LogConfigure.updateInterfaceLogConfig()
        },
        "a_risk_env_setting" to {
            RiskManager.getInstance().reInit()
        },
        "a_sec_manager_setting" to {
            DadaSecurityManager.refreshSecurityConfig()
        },
        "a_upload_file_too_large_param" to {
            ImageUploader2.initUploadSdk(ImageUploader2.getServiceHost(), ApiContainer.getInstance().okHttpClient)
        },
        "use_default_scan_config" to {
            ScanConfigUpdateTask()
        },
        "a_core_business_monitor" to {
            JdBizMonitor.getInstance().init()
        },
        "a_use_new_camera_api" to {
            CameraNewApiConfigTask()
        },
        "scan_source_data_rect" to {
            ScanSourceDataRectConfigTask()
        },
        "locTypeUser" to {
            LocationProviderRefreshTask()
        },
        "locType" to {
        },
        "a_beacon_config" to {
            BeaconConfigManager.updateBeaconConfigCache()
        },
        "a_dada_open_detect_light" to {
            OpenLightDetectConfigTask()
        },
        "a_open_upload_log_recycle" to {
            LogRecycleInitTask()
        },
        "a_main_process_frequency_limit" to ConfigUpdateInvokerMap31,
        "a_loop_url_frequency_limit" to ConfigUpdateInvokerMap32,
        "a_jd_http_dns_switch" to ConfigUpdateInvokerMap33,
        "a_allow_auto_start_action_ids" to ConfigUpdateInvokerMap34,
        "a_allow_auto_start_message_types" to ConfigUpdateInvokerMap35,
        "a_dada_safe_upload" to ConfigUpdateInvokerMap36,
        "a_dada_safe_voice_switch" to ConfigUpdateInvokerMap37,
        "a_re_upload_delivery_finish_failed_img" to ConfigUpdateInvokerMap38,
        "a_clicker_cheat_JMA_page_track" to ConfigUpdateInvokerMap39,
        "a_clicker_cheat_JMA_page_track" to ConfigUpdateInvokerMap40,
        "a_bluetooth_heat_freq" to ConfigUpdateInvokerMap41,
        "a_bluetooth_heat_freq" to ConfigUpdateInvokerMap42,
        "a_bluetooth_heat_freq" to ConfigUpdateInvokerMap43,
        "a_bluetooth_heat_uuid" to ConfigUpdateInvokerMap44,
        "a_im_dd_delete_db_switch" to ConfigUpdateInvokerMap45,
        "a_dada_open_shen_dun_switch2" to ConfigUpdateInvokerMap46,
        "a_dada_handle_risk_config2" to ConfigUpdateInvokerMap47,
        "a_dada_peek_body_size" to ConfigUpdateInvokerMap48,
        "a_im_text_button_card_close" to ConfigUpdateInvokerMap49,
        "a_dada_jdg_new_logic_switch2" to ConfigUpdateInvokerMap50,
        "a_dada_remove_new_common_param_switch2" to ConfigUpdateInvokerMap51,
        "a_open_http_time_out_optimize" to ConfigUpdateInvokerMap52,
        "a_dada_filter_host_no_jdg_switch" to ConfigUpdateInvokerMap53,
        "a_cookie_manager_need_pin_hash" to ConfigUpdateWorkerConfigUpdateInvokerMap54,
        "a_open_page_load_monitor" to ConfigUpdateWorkerConfigUpdateInvokerMap55,
        "a_dada_use_new_config" to ConfigUpdateWorkerConfigUpdateInvokerMap56,
        "a_cache_webview_html_disk_close" to ConfigUpdateWorkerConfigUpdateInvokerMap57,
        "a_dada_clear_h5_cookie" to ConfigUpdateWorkerConfigUpdateInvokerMap58,
        "a_sync_open_jdl_continuous_location" to ConfigUpdateWorkerConfigUpdateInvokerMap59,
        "a_flex_screen_close" to ConfigUpdateWorkerConfigUpdateInvokerMap60,
        "a_hook_view_click_time_interval" to ConfigUpdateWorkerConfigUpdateInvokerMap61,
        "a_cache_use_local_res_url" to ConfigUpdateWorkerConfigUpdateInvokerMap62,
        "a_cache_use_pre_webview_url" to ConfigUpdateWorkerConfigUpdateInvokerMap63,
        "a_custom_protocol_switch" to ConfigUpdateWorkerConfigUpdateInvokerMap64,
        "a_im_king_card_close" to ConfigUpdateWorkerConfigUpdateInvokerMap65,
        "a_reduce_contact_receiver_close" to ConfigUpdateWorkerConfigUpdateInvokerMap66,
        "a_im_purchase_appoint_detail" to ConfigUpdateWorkerConfigUpdateInvokerMap67,
        "a_dada_use_sdtoken" to ConfigUpdateWorkerConfigUpdateInvokerMap68,
        "a_order_detail_delivery_guide_switch" to ConfigUpdateWorkerConfigUpdateInvokerMap69,
        "a_im_finish_photo" to ConfigUpdateWorkerConfigUpdateInvokerMap70,
        "a_dada_sdtoken_time" to ConfigUpdateWorkerConfigUpdateInvokerMap71,
        "a_dada_get_sdtoken_empty" to ConfigUpdateWorkerConfigUpdateInvokerMap72,
        "a_use_tencent_location_regeo" to ConfigUpdateWorkerConfigUpdateInvokerMap73,
        "a_use_jd_location_regeo" to ConfigUpdateWorkerConfigUpdateInvokerMap74,
        "a_dada_parking_gate_log_switch" to ConfigUpdateWorkerConfigUpdateInvokerMap75,
        "a_dada_location_record_switch" to ConfigUpdateInvoker76,
        "a_dada_order_detail_near_aoi_boundary_log_switch" to ConfigUpdateInvoker77,
        "a_inshop_recommend_list_alignment_switch" to ConfigUpdateInvoker78
    )

    val isRunning: Boolean
        get() = running

    /**
     * Listeners run on the main thread. Each call is guarded so one throwing listener does not
     * stop the rest for that key.
     */
    internal fun notifyKeyChange(key: String) {
        mainHandler.post {
            keyListeners.get(key)?.forEach {
                try {
                    it.invoke()
                } catch (e: Exception) {
                    e.printStackTrace()
                    DevUtil.d("notifyConfigKeyChange", " error:$e")
                }
            }
        }
    }

    @Suppress("unused")
    fun addKeyListener(key: String, listener: () -> Unit) {
        // The map is only mutated inside main-thread posts, like the reads in notifyKeyChange, so
        // it needs no locking. The listener is not registered until this post runs.
        mainHandler.post {
            if (keyListeners[key] == null) {
                keyListeners[key] = ArrayList()
            }
            keyListeners[key]?.add(listener)
        }
    }

    fun removeKeyListener(key: String, listener: () -> Unit) {
        mainHandler.post { keyListeners[key]?.remove(listener) }
    }

    /**
     * Each call posts another delayed run; calling it while already running queues an extra one.
     * The first fetch happens only after a full interval, not immediately.
     */
    fun startLoop() {
        running = true
        mainHandler.postDelayed(updateTask, keysLoopTime)
    }

    /**
     * removeCallbacks drops every pending copy of updateTask. A fetch already in flight still
     * delivers its callbacks.
     */
    fun stopLoop() {
        running = false
        mainHandler.removeCallbacks(updateTask)
    }

    /**
     * Null or non-numeric input yields 0 rather than throwing.
     */
    private fun parseTimeStamp(timestamp: String?): Long {
        return timestamp?.toLongOrNull() ?: 0
    }

    /**
     * Same behaviour as addKeyListener: registration is queued on the main looper rather than done
     * immediately.
     */
    fun addKeyListenerDeferred(key: String, listener: () -> Unit) {
        mainHandler.post(object : Runnable {
            override fun run() {
                if (keyListeners[key] == null) {
                    keyListeners[key] = ArrayList()
                }

                keyListeners[key]?.add(listener)
            }
        })
    }

    /**
     * Keys with no entry in configUpdateInvokerMap are ignored; listeners are still notified by
     * the caller.
     */
    internal fun invokeConfigInvoker(name: String) {
        configUpdateInvokerMap[name]?.invoke()
    }

    /**
     * Returns the names whose timestamp moved forward, then fetches them. Identical strings return
     * at once, and an empty or undecodable new list does nothing. When the old list is empty,
     * every new name counts as changed. Otherwise a name is chosen if it is absent from the old
     * list or its new timestamp is strictly greater. For example, old "100" and new "150" is
     * chosen, but "150" and "150" is not.
     */
    private fun compareAndNotify(oldKeys: String, newKeys: String) {
        if (oldKeys == newKeys) {
            return
        } else {
            val newConfigUpdateKeys = SchemaEncoder.decodeList(newKeys, ConfigUpdateBean::class.java)
            if (CollectionUtils.isNotEmpty(newConfigUpdateKeys)) {
                val oldConfigUpdateKeys = SchemaEncoder.decodeList(oldKeys, ConfigUpdateBean::class.java)
                val updateKeys = if (CollectionUtils.isNotEmpty(oldConfigUpdateKeys)) {
                    newConfigUpdateKeys?.mapNotNull { newConfig ->
                        val oldTimestamp = oldConfigUpdateKeys?.firstOrNull { oldConfig ->
                            oldConfig.name == newConfig.name
                        }

                        if (oldTimestamp != null) {
                            // Unparseable or null timestamps become 0, so a new entry with a bad
                            // timestamp is never newer than an existing one.
                            if (parseTimeStamp(newConfig.timeStamp) > parseTimeStamp(oldTimestamp.timeStamp)) {
                                newConfig.name
                            } else {
                                null
                            }
                        } else {
                            newConfig.name
                        }
                    }
                } else {
                    newConfigUpdateKeys?.map { newConfig ->
                        newConfig.name
                    }
                }

                if (CollectionUtils.isNotEmpty(updateKeys)) {
                    ConfigUpdateLogger.logConfigUpdate("update keys: ${updateKeys}")
                    subscribeUpdateKeys(updateKeys)
                }
            } else {
                return
            }
        }
    }

    /**
     * Each key is fetched on its own. The handler runs before listeners are told, so listeners see
     * the already applied state. A failed fetch is marked on the config store (ConfigUpdateCallback),
     * so the next round fetches with empty old keys; it has no retry here.
     */
    private fun subscribeUpdateKeys(updateKeys: List<String>?) {
        updateKeys?.forEach { key ->
            configStore.updateConfig2(key, ConfigUpdateCallback(key))
        }
    }
}
