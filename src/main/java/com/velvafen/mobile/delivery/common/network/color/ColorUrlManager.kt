/*
 * Maps request URLs to color gateway entries: the request host picks one of six lazily built path
 * tables, and the trimmed URL path is looked up in it. Each table is built on first access.
 * pathToFunctionIds merges all six tables into one cache from path to function IDs, built once
 * under a lock and then read without one. isDadaHost checks a host against the same host list that
 * findEntry uses.
 */
package com.velvafen.mobile.delivery.common.network.color

import web.urls.DadaApi
import web.urls.WebUrls
import app.common.permission.ImageUploader2
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.entity.ColorUrlEntry
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil
import okhttp3.HttpUrl

/**
 * A single shared instance, so the lazy tables and the merged cache are built once per process.
 */
object ColorUrlManager {

    /**
     * Volatile so that a thread reading outside the lock sees the fully built map once another
     * thread has published it.
     */
    @Volatile
    private var pathToFunctionIdsCache: Map<String, List<String>>? = null

    /**
     * Double-checked locking: the field is read once into a local, then read again under the lock,
     * so only the first caller builds the map. Reading it forces all six lazy tables.
     */
    val pathToFunctionIds: Map<String, List<String>>
        get() {
            var map = pathToFunctionIdsCache
            if (map == null) {
                synchronized(this@ColorUrlManager) {
                    map = pathToFunctionIdsCache
                    if (map == null) {
                        val tempMap = HashMap<String, MutableList<String>>()
                        // Adds each entry's functionId under its path and skips an ID already
                        // listed. A path found in several tables keeps its distinct IDs in table
                        // order, and a repeated ID is kept once.
                        fun collect(m: Map<String, ColorUrlEntry>) {
                            for ((apiKey, cm) in m) {
                                val list = tempMap.getOrPut(apiKey) { ArrayList() }
                                if (!list.contains(cm.functionId)) list.add(cm.functionId)
                            }
                        }
                        collect(deliveryUrlMap)
                        collect(expUrlMap)
                        collect(inshopUrlMap)
                        collect(expressUrlMap)
                        collect(expTruckUrlMap)
                        collect(otherUrlMap)
                        // Each list is copied with toList into a new map, so the cached value
                        // holds no reference to the mutable lists in tempMap.
                        val frozen = LinkedHashMap<String, List<String>>()
                        for ((k, v) in tempMap) { frozen[k] = v.toList() }
                        pathToFunctionIdsCache = frozen
                        map = frozen
                    }
                }
            }
            // The map is always set by this point, so the empty fallback only satisfies the
            // nullable type.
            return map ?: emptyMap()
        }

    /**颜色网关配置格式化数据*/
    val deliveryUrlMap: Map<String, ColorUrlEntry> by lazy {
        DeliveryUrlMapProvider()
    }

    val expUrlMap: Map<String, ColorUrlEntry> by lazy {
        ExpUrlMap()

    }

    val inshopUrlMap: Map<String, ColorUrlEntry> by lazy {
        InshopUrlMap()
    }

    val expressUrlMap: Map<String, ColorUrlEntry> by lazy {
        ExpressUrlMap()

    }


    /**
     * Unlike the other tables, this one is written inline: one entry per path, each holding a name
     * and a numeric string.
     */
    val expTruckUrlMap by lazy {
        mapOf(
            "v1_0/station/enroll" to ColorUrlEntry("dde_station_enroll_v1", "507"),
            "v1_0/express/orderSource/upload" to ColorUrlEntry(
                "dde_express_orderSource_upload_v1",
                "508"
            ),
            "v1_0/express/homePage" to ColorUrlEntry("dde_express_homePage_v1", "509"),
            "v2_0/express/home/status" to ColorUrlEntry(
                "dde_express_home_status_v2",
                "510"
            ),
            "v1_0/station/enroll/validation" to ColorUrlEntry(
                "dde_station_enroll_validation_v1",
                "511"
            ),
            "v1_0/station/cancel/enroll" to ColorUrlEntry(
                "dde_station_cancel_enroll_v1",
                "512"
            ),
            "v1_0/signup/validation" to ColorUrlEntry("dde_signup_validation_v1", "513"),
            "v1_0/signup/face/comparison" to ColorUrlEntry(
                "dde_signup_face_comparison_v1",
                "514"
            ),
            "v1_0/signup" to ColorUrlEntry("dde_signup_v1", "515"),
            "v1_0/signout" to ColorUrlEntry("dde_signout_v1", "516"),
            "v1_0/truck/direct/push/list" to ColorUrlEntry(
                "dde_truck_direct_push_list_v1",
                "517"
            ),
            "v1_0/truck/notice/receive/upload" to ColorUrlEntry(
                "dde_truck_notice_receive_upload_v1",
                "518"
            ),
            "v1_0/signup/exists/info" to ColorUrlEntry(
                "dde_signup_exists_info_v1",
                "519"
            ),
            "v1_0/orderPackage/scan" to ColorUrlEntry("dde_orderPackage_scan_v1", "520"),
            "v1_0/orderPackage/scan/count" to ColorUrlEntry(
                "dde_orderPackage_scan_count_v1",
                "521"
            ),
            "v1_0/order/scan/acceptAndFetch" to ColorUrlEntry(
                "dde_order_scan_acceptAndFetch_v1",
                "522"
            ),
            "v1_0/order/scanDetail" to ColorUrlEntry("dde_order_scanDetail_v1", "523")
        )
    }
    val otherUrlMap: Map<String, ColorUrlEntry> by lazy {
        OtherUrlMap()
    }

    /**
     * 根据API路径获取对应的关联功能ID列表
     */
    fun getFunctionIds(path: String?): List<String>? {
        // A null or empty path returns null without building the cache. A path missing from every
        // table also returns null.
        if (path.isNullOrEmpty()) return null
        // Trimming removes spaces and control characters at both ends, so "  v1_0/signup " looks
        // up "v1_0/signup".
        return pathToFunctionIds[path.trim { it <= ' ' }]
    }

    /**
     * The first branch whose configured host string contains the request host wins, so branch
     * order decides the table when host strings overlap. The result is null when the path is
     * absent from the chosen table.
     */
    fun findEntry(url: HttpUrl, shouldLog: Boolean = false): ColorUrlEntry? {
        val urlPath = url.url().path.trim { it <= ' ' }
        when {
            DadaApi.getDeliveryApiHost().contains(url.host()) -> {
                return deliveryUrlMap[urlPath]
            }
            DadaApi.getExpHost().contains(url.host()) -> {
                return expUrlMap[urlPath]
            }

            DadaApi.getInShopHost().contains(url.host()) -> {
                return inshopUrlMap[urlPath]
            }

            DadaApi.getDadaExpressApiHost().contains(url.host()) -> {
                return expressUrlMap[urlPath]
            }

            DadaApi.getTruckApiHost().contains(url.host()) -> {
                return expTruckUrlMap[urlPath]
            }

            // These six hosts share one table, otherUrlMap.
            ImageUploader2.getServiceHost().contains(url.host())
                    || KnightConfigUtil.getConfigBaseUrl().contains(url.host())
                    || WebUrls.getInsuranceHost().contains(url.host())
                    || DadaApi.getXyzApiHost().contains(url.host())
                    || DadaApi.getYoujianApiHost().contains(url.host())
                    || DadaApi.getLogDada().contains(url.host()) -> {
                return otherUrlMap[urlPath]
            }
            else -> {
                // An unmatched host is logged only when the caller passes shouldLog and the
                // monitor check passes. Null is returned either way.
                if (shouldLog && ColorGateWayConfig.getColorMonitor().contains("")) {
                    AppLogSender.setRealTimeLog(
                        "",
                        EventParams.factory.create()
                            .put("host", url.host())
                            .params
                    )
                }
                return null
            }
        }
    }

    /**
     * Uses the same eleven host getters as findEntry, with the same substring check. It returns
     * true if any configured host string contains the given host.
     */
    fun isDadaHost(host: String): Boolean {
      return  arrayOf(
            DadaApi.getDeliveryApiHost(),
            DadaApi.getExpHost(),
            DadaApi.getInShopHost(),
            DadaApi.getDadaExpressApiHost(),
            DadaApi.getTruckApiHost(),
            ImageUploader2.getServiceHost(),
            KnightConfigUtil.getConfigBaseUrl(),
            WebUrls.getInsuranceHost(),
            DadaApi.getXyzApiHost(),
            DadaApi.getYoujianApiHost(),
            DadaApi.getLogDada()
        ).any { it.contains(host) }

    }
}
