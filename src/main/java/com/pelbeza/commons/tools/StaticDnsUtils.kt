/*
 * Resolves selected API hosts to a fixed IP picked by the user or by remote config, and keeps that
 * choice in a key-value store. Config lists of hosts and id-to-IP entries are parsed lazily once,
 * and the saved choice is loaded lazily into userDNS, which later calls change in place.
 * resolveHost and isStaticDnsHost only swap a host while hostID is above zero. applyDefaultApi
 * lets config force, clear or expire the choice, then resets the network client.
 */
package com.pelbeza.commons.tools

import androidx.annotation.a
import com.alibaba.android.arouter.launcher.ARouter
import com.pelbeza.commons.arouter.IApiContainer
import com.pelbeza.commons.json.JsonUtil
import com.pelbeza.commons.pojo.StaticDnsConfig

object StaticDnsUtils {

    var tag = "DADA_DNS"
        private set

    /**
     * Parsed once per process from config, so later config changes are not seen until restart.
     */
    @JvmStatic
    val staticDnsHost by lazy {
        val raw = ConfigReader.getString("static_dns_hosts", "[]")
        DevUtil.d(tag, "config - staticDnsHost is $raw")
        JsonUtil.fromJsonList(raw, String::class.java)
    }

    @JvmStatic
    val staticDnsIpDesc by lazy {
        val raw = ConfigReader.getString("static_dns_ips", "[]")
        DevUtil.d(tag, "config - staticDnsHost is $raw")
        JsonUtil.fromJsonList(raw, StaticDnsConfig::class.java)
    }

    /**
     * Config value is in days: the default 5 gives 5 * 86,400,000 = 432,000,000 ms.
     */
    private val expireTime by lazy {
        DevUtil.d(tag, "config - expireTime is 5")
        val raw = ConfigReader.getInt("static_dns_expire_time", 5)
        raw.toLong() * 24 * 60 * 60 * 1000
    }

    /**
     * A LinkedHashMap keeps config order; if two entries share an id, the later IP wins.
     */
    private val dnsMap: Map<Int, String> by lazy {
        val map = LinkedHashMap<Int, String>()
        for (config in staticDnsIpDesc) {
            map[config.id] = config.ip
        }
        map
    }

    @JvmStatic
    val userDNS by lazy {
        val raw = KeyValueCache.instance.store.get("user_host", "")!!
        JsonUtil.fromJson(raw, UserHostSetting::class.java) ?: UserHostSetting(0)
    }

    @JvmStatic
    fun isStaticDnsHost(host: String): Boolean {
        return userDNS.hostID > 0 && staticDnsHost.contains(host)
    }

    @JvmStatic
    fun resolveHost(host: String): Pair<Boolean, String> {

        // When hostID has no entry in dnsMap, this returns (true, "").
        return if (isStaticDnsHost(host)) Pair(true, userHostIp) else Pair(false, host)
    }

    @JvmStatic
    val userHostIp: String
        get() = dnsMap[userDNS.hostID] ?: ""

    /**
     * Changes the shared in-memory setting first, then writes it back as JSON so it is restored on
     * the next launch.
     */
    fun saveUserHost(id: Int) {
        userDNS.hostID = id
        userDNS.time = System.currentTimeMillis()
        KeyValueCache.instance.store.put("user_host", JsonUtil.toJson(userDNS))
    }

    private fun checkUserHostExpired() {
        // For example, a choice saved six days ago with the five-day default is older than
        // expireTime, so it is removed.
        if (System.currentTimeMillis() - (userDNS.time) > expireTime) {
            DevUtil.d(tag, "user setting dns expired")
            KeyValueCache.instance.store.remove("user_host")
        } else {
            DevUtil.d(tag, "user setting dns not expired")
        }
    }

    @JvmStatic
    fun applyDefaultApi() {
        val defaultApId = ConfigReader.getInt("default_ap_id", -1)
        // A value of -1 means config gives no instruction, so only the saved choice's age is
        // checked.
        if (defaultApId == -1) {
            // empty, check expire time
            checkUserHostExpired()
        } else if (defaultApId
            == 0
        ) {
            // set null
            KeyValueCache.instance.store.remove("user_host")
            // set system time
            userDNS.hostID = 0
            // Setting hostID to 0 in memory turns off swapping for this process at once.
            userDNS.time = System.currentTimeMillis()
            // Changing the host only has an effect once the client is rebuilt, so it is reset
            // after the change.
            val client = ARouter.getInstance().build("/basic/network/client").navigation() as IApiContainer
            client.reset()
        } else {
            // set up server ip
            if (dnsMap.containsKey(defaultApId)) {
                // A known id is set only in memory, without writing to the store.
                userDNS.hostID = defaultApId
                userDNS.time = System.currentTimeMillis()
            } else {
                KeyValueCache.instance.store.remove("user_host")
            }
            val client = ARouter.getInstance().build("/basic/network/client").navigation() as IApiContainer
            client.reset()
        }
    }

    /**
     * time is in epoch milliseconds and is compared against expireTime.
     */
    @a data class UserHostSetting(
        var hostID: Int,
        var time: Long = System.currentTimeMillis()
    )

}
