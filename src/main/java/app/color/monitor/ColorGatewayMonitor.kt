/*
 * Resets the color gateway blacklist once a day and counts request failures per URL. A URL moves
 * to the blacklist once its failure count reaches the configured maximum. The expiry timestamp and
 * the blacklist live in the app config preferences. The failure lists live in the shared map
 * returned by ColorGateWayConfig.
 */
package app.color.monitor

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig
import com.velvafen.mobile.delivery.pojo.color.ColorFailInfo
import app.util3.EventParams
import app.util3.SharedPrefs

object ColorGatewayMonitor {
    /**
     * On a first run the stored time is 0, so both branches run: the timestamp is set to now and
     * the blacklist is cleared.
     */
    fun checkBlacklistExpiry() {
        val blackTime: Long = SharedPrefs.AppConfigInstance.store().getLong("key_color_gateway_timestamp", 0)
        if (blackTime <= 0) {
            SharedPrefs.AppConfigInstance.store().putLong("key_color_gateway_timestamp", System.currentTimeMillis())
        }
        // Clear the blacklist once a day
        if (System.currentTimeMillis() > blackTime + 86400000) {
            SharedPrefs.AppConfigInstance.store().putLong("key_color_gateway_timestamp", System.currentTimeMillis())
            SharedPrefs.AppConfigInstance.store().remove("key_color_gateway_black_list")
        }
    }

    fun recordFailure(url: String, info: ColorFailInfo) {
        val failUrlCache: MutableMap<String, List<ColorFailInfo>> = ColorGateWayConfig.getFailUrlCache()
        val list: List<ColorFailInfo>? = failUrlCache[url]
        if (list != null) {
            // The new failure counts toward the limit. With a maximum of 3 and two stored
            // failures, 2 + 1 >= 3 blacklists the URL.
            if (list.size + 1 >= ColorGateWayConfig.getMaxFailCount()) {
                if (ColorGateWayConfig.getColorMonitor().contains("1106300")) {
                    AppLogSender.setRealTimeLog(
                        "1106300",
                        EventParams.empty().put("id", url).put("reason", list + info).getParams()
                    )
                }
                ColorGateWayConfig.addBlackList(url)
                if (failUrlCache.remove(url) != null) {
                    return
                }
            } else {
                if (failUrlCache.put(url, list + info) != null) {
                    return
                }
            }
        }
        // Reached when the URL has no stored failures, so its list starts with this one.
        failUrlCache.put(url, listOf(info))
    }
}
