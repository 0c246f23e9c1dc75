/*
 * Requests a location-related Wi-Fi scan for an order at key delivery moments and reports the
 * outcome. Entry points map an arrival or a numeric code to a Scene, and triggerForOrder pulls the
 * order id, store id and store coordinates from the order. triggerWifiScan drops the request
 * unless the scene is whitelisted in config and Wi-Fi is on. The request goes to one scan client
 * built lazily on first use, and its success or failure callback forwards the scene, ids and Wi-Fi
 * count to SdkEventGateway.reportOrderResult.
 */
package com.velvafen.mobile.delivery.utils.location

import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.jd.location.WifiListManager
import com.pelbeza.commons.tools.DevUtil
import app.config.ConfigKeys
import app.event.gateway.SdkEventGateway
import app.locate.sdk.JdLocationClient as LocationScanClient
import app.util3.DeviceUtils
import app.util3.JsonUtil2

object JdlLocationReportTrigger {

    /**
     * Built on the first scan request rather than when the object loads, then shared by every
     * later request.
     */
    private val helper by lazy { LocationScanClient(DadaApplication.getInstance(), null, SdkEventGateway.instance) }

    /**
     * 是否可以触发上报
     */
    @JvmStatic
    fun canTrigger(): Boolean {
        // Both the continuous-location switch and the active Wi-Fi scan switch must be on;
        // triggerForCode checks this before mapping codes.
        if (!DadaLocationUtil.isOpenJDLContinuousLocation()) {
            DevUtil.d("JdlLocationReportTrigger", "ignore trigger because JDL location is disabled");
            return false;
        }
        if (!ConfigKeys.isActiveLocationWifiScanEnabled()) {
            DevUtil.d("JdlLocationReportTrigger", "ignore trigger because JDL location is disabled");
            return false;
        }
        return true;
    }

    @JvmStatic
    fun triggerArrivedShop(isForce: Boolean, order: Order) {
        // isForce picks FORCE_ARRIVED_SHOP over ARRIVED_SHOP, and the scene whitelist in
        // triggerWifiScan then decides whether either one goes ahead.
        triggerForOrder(if (isForce) Scene.FORCE_ARRIVED_SHOP else Scene.ARRIVED_SHOP, order);
    }

    @JvmStatic
    fun triggerForCode(code: Long, order: Order?) {
        if (!canTrigger()) return;

        // A null order or a code other than 6 or 58 does nothing; 6 maps to SLOW_SERVICE and 58 to
        // WRONG_SUPPLIER_LOCATION.
        order?.let {
            when (code) {
                6L -> triggerForOrder(Scene.SLOW_SERVICE, order)
                58L -> triggerForOrder(Scene.WRONG_SUPPLIER_LOCATION, order)
                else -> {}
            }
        }
    }

    /**
     * 根据订单信息触发上报
     */
    @JvmStatic
    fun triggerForOrder(scene: Scene, order: Order) {
        triggerWifiScan(
            scene, order.id,
            order.supplier_id,
            order.supplier_lat, order.supplier_lng
        )
    }

    /**
     * 业务方调用 SDK 请求关键点探测
     */
    @JvmStatic
    private fun triggerWifiScan(
        scene: Scene,
        orderId: Long,
        storeId: Long,
        storeLat: Double,
        storeLng: Double
    ) {
        // 根据白名单判断是否可以触发
        if (!ConfigKeys.isActiveLocationReportScene(scene.sceneId)) {
            DevUtil.d(
                "JdlLocationReportTrigger",
                "ignore trigger because scene is not in whitelist, scene=${scene.sceneId} orderId=$orderId"
            )
            return;
        }
        // A request skipped here, like one skipped by the whitelist, is only logged and reports no
        // result.
        if (!DeviceUtils.isWifiEnabled(DadaApplication.getInstance())) {
            DevUtil.d("JdlLocationReportTrigger", "ignore trigger because wifi is disabled scene=${scene.sceneId} orderId=$orderId")
            return;
        }

        // The scene id also serves as the SDK scan type, and extData carries the ids and the store
        // position as strings.
        val scanType = scene.sceneId
        val extData = HashMap<String, String>()
        extData["storeId"] = storeId.toString()
        extData["storeLatLng"] = formatLatLng(storeLat, storeLng)
        extData["orderId"] = orderId.toString()

        DevUtil.d("JdlLocationReportTrigger", "requestWiFiScan scanType=$scanType extData=${JsonUtil2.toJson(extData)}")

        // Any exception thrown while making the request is logged and swallowed, so callers never
        // see it.
        try {
            // 使用SDK扫描WiFi
            getWifiScanner().requestWiFiScanWithDefaultTimeout(scanType, extData, object : LocationScanClient.WifiScanListener {
                override fun onWiFiScanFailed(errorCode: Int, errorMsg: String?) {
                    DevUtil.d(
                        "JdlLocationReportTrigger",
                        "trigger failed scene=${scene.sceneId} orderId=$orderId storeId=$storeId errorCode=$errorCode errorMsg=$errorMsg"
                    )
                    // A failure reports success as false with the SDK error code and message and a
                    // Wi-Fi count of 0.
                    SdkEventGateway.reportOrderResult(
                        scene.sceneId, orderId, storeId,
                        false, errorCode, errorMsg, 0
                    )
                }

                override fun onWiFiScanSuccess(wifiList: WifiListManager.WifiList?) {
                    // A null list or null results counts as zero Wi-Fi entries.
                    val wifiCount = wifiList?.results?.size ?: 0
                    DevUtil.d(
                        "JdlLocationReportTrigger",
                        "trigger success scene=${scene.sceneId} orderId=$orderId storeId=$storeId wifiCount=$wifiCount"
                    )
                    SdkEventGateway.reportOrderResult(
                        scene.sceneId, orderId, storeId,
                        true, 0, null, wifiCount
                    )
                }
            })
        } catch (e: Throwable) {
            DevUtil.d(
                "JdlLocationReportTrigger",
                "trigger exception scene=${scene.sceneId} orderId=$orderId storeId=$storeId error=${e.message}"
            )
        }
    }

    /**
     * 场景定义
     */
    enum class Scene(val sceneId: String) {
        /**
         * 到店
         */
        ARRIVED_SHOP("arrived_shop"),

        /**
         * 强制到店
         */
        FORCE_ARRIVED_SHOP("force_arrived_shop"),

        /**
         * 慢服务
         */
        SLOW_SERVICE("slow_service"),

        /**
         * 商家位置错误
         */
        WRONG_SUPPLIER_LOCATION("wrong_supplier_location");
    }

    private fun formatLatLng(latitude: Double, longitude: Double): String {
        // Longitude comes first: latitude 31.2 and longitude 121.4 become "121.4,31.2".
        return "$longitude,$latitude"
    }

    private fun getWifiScanner(): LocationScanClient {
        return helper
    }

}
