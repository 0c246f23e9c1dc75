package com.velvafen.mobile.delivery.common.network.color

import app.util3.RemoteConfig
import com.alibaba.fastjson.JSON
import com.pelbeza.commons.pojo.PhoneInfo
import com.velvafen.basic.module.pojo.network.ColorGatewayParams
import com.velvafen.mobile.delivery.pojo.color.ColorFailInfo
import com.velvafen.mobile.delivery.pojo.entity.ColorFunctionInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Settings of the color gateway, read from the remote config: which hosts, versions and urls go
 * through the gateway for this user, the signing and encryption switches, and the urls that
 * failed too often and are kept off the gateway (the black list).
 *
 * The host maps are JSON objects of host (or version) to a percentage; a host is hit when the
 * user's bucket (user id modulo 100) is below its percentage.
 */
object ColorGateWayConfig {

    @JvmField
    val hitColorGetMap: MutableMap<String, Boolean> = ConcurrentHashMap()
    val hitColorHostMap: MutableMap<String, Boolean> = ConcurrentHashMap()
    val hitColorHostMapV2: MutableMap<String, Boolean> = ConcurrentHashMap()
    val hitColorVersionMapV3: MutableMap<String, Boolean> = ConcurrentHashMap()

    @get:JvmName("grayColorUrlsValue")
    val grayColorUrls: MutableSet<String> = CopyOnWriteArraySet()

    @get:JvmName("colorMonitorValue")
    val colorMonitor: MutableSet<String> = CopyOnWriteArraySet()

    val blackList: MutableSet<String> = CopyOnWriteArraySet()

    private val failUrlCache: MutableMap<String, List<ColorFailInfo>> = ConcurrentHashMap()

    private var encryptSwitch = -1
    private var colorEnable: Boolean? = null
    private var colorDowngrade: Boolean? = null

    @get:JvmName("signRetryNumValue")
    val signRetryNum: Int
        get() = getEncryptRetryNum()

    // ---- switches ----

    @JvmStatic
    fun getEncryptSwitch(): Int {
        if (encryptSwitch == -1) {
            encryptSwitch = RemoteConfig.getInt("a_color_encrypt_switch", 0)
        }
        return encryptSwitch
    }

    @JvmStatic
    fun setEncryptSwitch(value: Int) {
        encryptSwitch = value
    }

    @JvmStatic
    fun isColorEnable(): Boolean = colorEnable ?: (RemoteConfig.getInt("a_color_close", 1) != 0)

    @JvmStatic
    fun setColorEnable(enable: Boolean) {
        colorEnable = enable
    }

    @JvmStatic
    fun isColorDowngrade(): Boolean = colorDowngrade ?: (RemoteConfig.getInt("a_color_downgrade", 0) == 1)

    @JvmStatic
    fun setColorDowngrade(downgrade: Boolean) {
        colorDowngrade = downgrade
    }

    @JvmStatic
    fun getDowngradeSwitch(): Boolean = isColorDowngrade()

    @JvmStatic
    fun getEncryptRetryNum(): Int = RemoteConfig.getInt("a_color_encrypt_retry_num", 1)

    @JvmStatic
    fun getNeedPinHash(): Boolean = RemoteConfig.getInt("a_color_need_pin_hash", 0) == 1

    @JvmStatic
    fun getSignKey(): String = RemoteConfig.getString("a_color_sign_key", "")

    @JvmStatic
    fun getMaxFailCount(): Int = RemoteConfig.getInt("a_color_max_fail_count", 3)

    // ---- lookups ----

    @JvmStatic
    fun getHitColorGetMap(): MutableMap<String, Boolean> = hitColorGetMap

    @JvmStatic
    fun getGrayColorUrls(): MutableSet<String> = grayColorUrls

    @JvmStatic
    fun getColorMonitor(): MutableSet<String> = colorMonitor

    @JvmStatic
    fun getFailUrlCache(): MutableMap<String, List<ColorFailInfo>> = failUrlCache

    @JvmStatic
    fun addBlackList(url: String) {
        blackList.add(url)
    }

    @JvmStatic
    fun getColorFunctionInfoClass(): Class<ColorFunctionInfo> = ColorFunctionInfo::class.java

    @JvmStatic
    fun getColorCommonParams(): ColorGatewayParams = ColorGatewayParams(clientVersion = PhoneInfo.versionName)

    /** The HTTP status the gateway reports in its echo text ("... 503 ..."), or -1 when none. */
    @JvmStatic
    fun parseHttpStatus(echo: String?): Int {
        if (echo.isNullOrEmpty()) return -1
        val match = Regex("\\b([1-5]\\d{2})\\b").find(echo) ?: return -1
        return match.groupValues[1].toInt()
    }

    // ---- loading from the remote config ----

    private fun userBucket(): Int {
        val id = PhoneInfo.userId.toString().toLongOrNull() ?: 0L
        return (Math.abs(id) % 100).toInt()
    }

    private fun loadPercentMap(key: String, target: MutableMap<String, Boolean>) {
        target.clear()
        val text = RemoteConfig.getString(key, "")
        if (text.isEmpty()) return
        try {
            val json = JSON.parseObject(text) ?: return
            val bucket = userBucket()
            for ((host, value) in json) {
                val percent = value?.toString()?.toIntOrNull() ?: 0
                target[host] = bucket < percent
            }
        } catch (e: Exception) {
            // A malformed value leaves the map empty, so nothing goes through the gateway.
        }
    }

    private fun loadSet(key: String, target: MutableSet<String>) {
        target.clear()
        val text = RemoteConfig.getString(key, "")
        text.split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { target.add(it) }
    }

    @JvmStatic
    fun loadHitColorHosts() = loadPercentMap("a_color_host_percent", hitColorHostMap)

    @JvmStatic
    fun loadHitColorHostsV2() = loadPercentMap("a_color_host_percent_v2", hitColorHostMapV2)

    @JvmStatic
    fun loadHitColorVersions() = loadPercentMap("a_color_version_percent_v3", hitColorVersionMapV3)

    @JvmStatic
    fun loadHitColorGet() = loadPercentMap("a_color_get_percent", hitColorGetMap)

    @JvmStatic
    fun loadGrayColorUrls() = loadSet("a_colorApi_switch", grayColorUrls)

    @JvmStatic
    fun updateHitColorHostMap() = loadHitColorHosts()

    @JvmStatic
    fun updateColorHostMapV2() = loadHitColorHostsV2()

    @JvmStatic
    fun updateColorHostMapV3() = loadHitColorVersions()

    @JvmStatic
    fun updateGrayColorUrls() = loadGrayColorUrls()

    @JvmStatic
    fun initConfig() {
        loadHitColorGet()
        loadHitColorHosts()
        loadHitColorHostsV2()
        loadHitColorVersions()
        loadGrayColorUrls()
        loadSet("a_color_monitor", colorMonitor)
        encryptSwitch = -1
    }

    @JvmStatic
    fun clearCaches() {
        hitColorGetMap.clear()
        hitColorHostMap.clear()
        hitColorHostMapV2.clear()
        hitColorVersionMapV3.clear()
        grayColorUrls.clear()
        colorMonitor.clear()
        blackList.clear()
        failUrlCache.clear()
    }
}
