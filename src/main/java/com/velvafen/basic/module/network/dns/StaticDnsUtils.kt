/*
 * Decides whether requests for certain hosts should go to a remotely configured static IP instead
 * of the host name, based on a user-selected host ID. Remote config supplies the host list and an
 * id-to-IP list. Both are parsed once and cached in fields, and the IP list is folded into dnsMap.
 * userDNS holds the selected ID and when it was set; it is loaded lazily from SharedPrefs and
 * persisted only by updateUserDns. checkApSetting reconciles that selection with a remote override
 * and an expiry, and calls reset() on the routed network client whenever it changes the ID.
 */
package com.velvafen.basic.module.network.dns

import com.alibaba.android.arouter.launcher.ARouter
import com.pelbeza.commons.tools.DevUtil
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import common.annotation.ClassMarker

object StaticDnsUtils {

        const val STATIC_DNS_HOSTS = "static_dns_hosts"
        const val STATIC_DNS_IP_DESC = "static_dns_ips"
        private const val EXPIRE_TIME = "static_dns_expire_time"
        /**
         * Counted in days: getExpireTime multiplies it by DAY, so 5 gives 5 × 86,400,000 =
         * 432,000,000 ms.
         */
        private const val EXPIRE_TIME_DEFAULT = 5
        private const val DAY = 1000 * 60 * 60 * 24L
        private const val KEY_USER_HOST = "user_host"
        /**
         * Maps id to IP and is built from staticDnsIpDesc on the first getDnsMap call; after that
         * only updateDnsIpDescCache adds to it.
         */
        private var dnsMap: MutableMap<Int, String>? = null
        private var staticDnsIpDesc: List<StaticDnsConfig>? = null
        private var staticDnsHost: List<String>? = null
        var TAG = "DADA_DNS"

        const val DEFAULT_AP_ID = "default_ap_id"
        const val DNS_DEFAULT = 0

        @JvmStatic
        fun checkApSetting() {
            // A result of -1 means there is no remote override and leads to the expiry check; any
            // other value overrides the user's choice.
            val hostIDConfig = RemoteConfig.ConfigReader2.getInt(DEFAULT_AP_ID, -1)
            if (hostIDConfig != -1) {
                if (hostIDConfig != DNS_DEFAULT) {
                    val map = getDnsMap()
                    // A remote ID is taken only if the IP list knows it. For example, config 3
                    // with no entry 3 falls back to DNS_DEFAULT and drops the saved choice.
                    if (map != null && map.containsKey(hostIDConfig)) {
                        // The override changes userDNS in memory only; updateUserDns is the only
                        // method that writes KEY_USER_HOST.
                        userDNS.hostID = hostIDConfig
                        userDNS.time = System.currentTimeMillis()
                    } else {
                        //配置错误，清空配置
                        SharedPrefs.prefs().remove(KEY_USER_HOST)
                        userDNS.hostID = DNS_DEFAULT
                        userDNS.time = System.currentTimeMillis()
                    }
                    val networkClient =
                        ARouter.getInstance().build("/basic/network/client")
                            .navigation() as IApiContainer
                    networkClient.reset()
                } else {
                    // A remote value of DNS_DEFAULT (0) forces the default and clears the saved
                    // choice.
                    SharedPrefs.prefs().remove(KEY_USER_HOST)
                    userDNS.hostID = DNS_DEFAULT
                    userDNS.time = System.currentTimeMillis()
                    val networkClient =
                        ARouter.getInstance().build("/basic/network/client")
                            .navigation() as IApiContainer
                    networkClient.reset()
                }
            } else {
                // Each reset refreshes the time, so after an expiry the default itself starts a
                // new window.
                if (System.currentTimeMillis() - userDNS.time > getExpireTime()) {
                    DevUtil.d(TAG, "user setting dns expired")
                    //过期恢复默认
                    SharedPrefs.prefs().remove(KEY_USER_HOST)
                    userDNS.hostID = DNS_DEFAULT
                    userDNS.time = System.currentTimeMillis()
                    val networkClient =
                        ARouter.getInstance().build("/basic/network/client")
                            .navigation() as IApiContainer
                    networkClient.reset()
                } else {
                    DevUtil.d(TAG, "user setting dns not expired")
                }
            }
            DevUtil.d(TAG, "checkApSetting - hostIDConfig=$hostIDConfig userDNS=${userDNS}")
        }

        private fun getDnsMap(): MutableMap<Int, String>? {
            val existDnsMap = dnsMap
            if (existDnsMap != null) {
                DevUtil.d(TAG, "dnsMap is $dnsMap")
                return existDnsMap
            }
            val map = mutableMapOf<Int, String>()
            // If ids repeat, the last IP in list order wins.
            getStaticDnsIpDesc()?.let { list ->
                list.forEach { dns ->
                    map[dns.id] = dns.ip
                }
            }
            dnsMap = map
            return map
        }

        private fun getExpireTime(): Long {
            return DAY * RemoteConfig.ConfigReader2.getInt(EXPIRE_TIME, EXPIRE_TIME_DEFAULT)
        }

        /**
         * Returns an empty string when the current ID has no entry, which includes DNS_DEFAULT
         * unless the list defines id 0.
         */
        @JvmStatic
        fun getIP() = getDnsMap()?.get(userDNS.hostID) ?: ""

        /**
         * 获取真正的请求URL（静态IP or 域名）
         */
        @JvmStatic
        fun getRealHost(host: String): Pair<Boolean, String> {
            // For example, hostID 2 with host in the static host list gives (true, IP of id 2),
            // and otherwise (false, host) unchanged.
            return if (shouldUseConfigureDns(host)) {
                Pair(true, getIP())
            } else {
                Pair(false, host)
            }
        }

        @JvmStatic
        fun getStaticDnsHost(): List<String>? {
            // Once this field is set, remote config is not read again here; updateDnsHostCache or
            // setStaticDnsHost replace it. A null parse result leaves the field null, so the next
            // call parses again.
            if (staticDnsHost != null) {
                DevUtil.d(TAG, "staticDnsHost is $staticDnsHost")
                return staticDnsHost ?: emptyList()
            }
            val config = RemoteConfig.ConfigReader2.getString(STATIC_DNS_HOSTS, "[]")
            DevUtil.d(TAG, "config - staticDnsHost is $config")
            staticDnsHost = JsonUtil2.parseArray(config, String::class.java)
            return staticDnsHost ?: emptyList()
        }

        @JvmStatic
        fun getStaticDnsIpDesc(): List<StaticDnsConfig>? {
            if (staticDnsIpDesc != null) {
                DevUtil.d(TAG, "staticDnsIpDesc is $staticDnsIpDesc")
                return staticDnsIpDesc ?: emptyList()
            }
            val config = RemoteConfig.ConfigReader2.getString(STATIC_DNS_IP_DESC, "[]")
            DevUtil.d(TAG, "config - hostsIpDesc is $config")
            staticDnsIpDesc = JsonUtil2.parseArray(
                config,
                StaticDnsConfig::class.java
            )
            return staticDnsIpDesc ?: emptyList()

        }

        @JvmStatic
        fun setStaticDnsHost(staticDnsHost: List<String>?) {
            this.staticDnsHost = staticDnsHost
        }

        @JvmStatic
        fun setStaticDnsIpDesc(staticDnsIpDesc: List<StaticDnsConfig>?) {
            // dnsMap is not rebuilt here, so a map that is already built keeps its old entries.
            this.staticDnsIpDesc = staticDnsIpDesc
        }

        /**
         * 是否应该使用配置的 DNS
         *
         * user host id > 0 且 host 在 hostIP 的配置中
         */
        @JvmStatic
        fun shouldUseConfigureDns(host: String): Boolean =
            userDNS.hostID > 0 && (getStaticDnsHost()?.contains(host) == true)

        @JvmStatic
        fun updateDnsHostCache() {
            val hostStr = RemoteConfig.ConfigReader2.getString(STATIC_DNS_HOSTS, "[]")
            val hosts = JsonUtil2.parseArray(hostStr, String::class.java)
            // A null parse result keeps the previous host list instead of clearing it.
            if (hosts != null) {
                StaticDnsUtils.staticDnsHost = hosts
            }
            DevUtil.d(TAG, "updateDnsHost - hostsConfig=$hostStr  staticDnsHost=${getStaticDnsHost()}")
        }

        @JvmStatic
        fun updateDnsIpDescCache() {
            val ipsStr = RemoteConfig.ConfigReader2.getString(STATIC_DNS_IP_DESC, "[]")
            DevUtil.d(TAG, "config - staticDnsHost is $ipsStr")
            val ipsDesc =
                JsonUtil2.parseArray(ipsStr, StaticDnsConfig::class.java)
            if (ipsDesc != null) {
                staticDnsIpDesc = ipsDesc
                // Entries are added or overwritten by id in the existing map, and ids absent from
                // the new list stay in it.
                getDnsMap()?.let { map ->
                    getStaticDnsIpDesc()?.let { list ->
                        list.forEach { dns ->
                            map[dns.id] = dns.ip
                        }
                    }
                }
            }
            DevUtil.d(TAG, "updateDnsIp - ipConfig=$ipsStr  staticDnsIpDesc=${getStaticDnsIpDesc()}  dnsMap=${getDnsMap()}")
        }

        /**
         * 用户手动设置ap后缓存
         */
        fun updateUserDns(hostID: Int) {
            // Changes the shared lazy instance, then stores it as JSON so the choice survives
            // restarts and its time starts the expiry window.
            userDNS.hostID = hostID
            userDNS.time = System.currentTimeMillis()
            SharedPrefs.prefs().putString(KEY_USER_HOST, JsonUtil2.toJson(userDNS))
        }

        @JvmStatic
        val userDNS: UserHostSetting by lazy {
            // Read once on first access; if parsing yields null, the setting starts at DNS_DEFAULT
            // with the current time.
            JsonUtil2.parseObject(
                SharedPrefs.prefs().getString(
                    KEY_USER_HOST, ""
                )!!, UserHostSetting::class.java
            ) ?: UserHostSetting(DNS_DEFAULT)
        }

    @ClassMarker
    data class UserHostSetting(
        var hostID: Int,
        var time: Long = System.currentTimeMillis()
    )
}
