/*
 * Fills a JDLogConfig with device details, a page view collector and a log assembler in a single
 * call to applyLogConfig. DeviceBaseInfo reads each device property from BaseInfo when asked.
 * PageViewCollector passes resumed activities to PageLogger and builds page names through
 * LogConfigure. LogAssembler supplies the user id, the location and a flat string map of app,
 * location and user fields for each log, with the log data type chosen from the LogType.
 */
package app.navigation

import android.app.Activity
import app.plugin2.PluginUtils
import app.common.permission.WorkModeUtils
import app.util3.GpsUtil
import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.entity.LocateLatLng
import com.velvafen.liblog.base.entity.PageNameWrapper
import com.velvafen.liblog.base.enumerate.LogType
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.config.JDLogConfig
import com.velvafen.liblog.jd.PVCollectInterface
import com.velvafen.liblog.jd.SimpleJDLogAssemble
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.LogConfigure
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.library.http.HttpInterceptor
import com.weltetia.jdma.JDMAConfig
import com.weltetia.jdma.minterface.JDMABaseInfo
import com.weltetia.sdk.baseinfo.BaseInfo
import com.weltetia.sdk.uuid.UUID
import com.pelbeza.commons.pojo.PhoneInfo

object LogConfigurator {

    fun applyLogConfig(logConfig: JDLogConfig) {
        // appVersionCode and appBuildId both come from the same PhoneInfo.versionCode. The uid is
        // read from the device UUID when this config is built, not for each log.
        logConfig.jdmaConfig = JDMAConfig.JDMAConfigBuilder()
            .JDMABaseInfo(DeviceBaseInfo())
            .siteId("YOUR_JDMA_SITE_ID")
            .appDevice("ANDROID")
            .channel(PhoneInfo.channel)
            .appVersionName(PhoneInfo.versionName)
            .appVersionCode(PhoneInfo.versionCode.toString())
            .appBuildId(PhoneInfo.versionCode.toString())
            .projectId("1")
            .uid(UUID.readDeviceUUIDBySync(DadaApplication.getInstance(), true))
            .build()
        logConfig.pvCollectInterface = PageViewCollector()
        logConfig.jdLogAssembleInterface = LogAssembler()
    }

    class DeviceBaseInfo : JDMABaseInfo {
        override fun getAndroidId(): String = BaseInfo.getAndroidId()
        override fun getDeviceBrand(): String = BaseInfo.getDeviceBrand()
        override fun getDeviceModel(): String = BaseInfo.getDeviceModel()
        override fun getOsVersionInt(): Int = BaseInfo.getAndroidSDKVersion()
        override fun getOsVersionName(): String = BaseInfo.getAndroidVersion()
        /**
         * Height comes before width, so a 1080 by 2400 portrait screen reports "2400*1080".
         */
        override fun getScreenSize(): String = "${BaseInfo.getScreenHeight()}*${BaseInfo.getScreenWidth()}"
        override fun getSimOperator(): String = BaseInfo.getSimOperator()
    }

    class PageViewCollector : PVCollectInterface {
        /**
         * Only the activity is passed on; the page names given here are not used.
         */
        override fun sendPvLogWhenResume(pageName: String?, refPageName: String?, activity: Activity?) {
            PageLogger.INSTANCE.setCurrentPage(activity)
        }

        /**
         * isAutoType is not used; the wrapper depends only on the two names and the activity.
         */
        override fun setPageName(pageName: String?, refPageName: String?, activity: Activity?, isAutoType: Boolean): PageNameWrapper =
            LogConfigure.buildPageNameWrapper(pageName, refPageName, activity)
    }

    class LogAssembler : SimpleJDLogAssemble() {

        // Some values may be null; the map is handed on with the base class's type
        @Suppress("UNCHECKED_CAST")
        fun buildParams(logDataType: String?, actionId: String?, extra: JSONObject?, pageName: String?, refPageName: String?): HashMap<String, String> {
            // Every field is written as a string. sdcard_id and uuid both carry
            // PhoneInfo.uniqueDeviceId. action_time is the moment the map is built, and
            // locate_time is the last location time held in PhoneInfo.
            val map = HashMap<String, String?>()
            // std_param holds one JSON string rather than separate keys; see buildStdParam.
            map["std_param"] = buildStdParam()
            map["gps_enable"] = GpsUtil.getGpsStatusCode()
            map["accuracy"] = PhoneInfo.accuracy
            map["city_id"] = PhoneInfo.cityId.toString()
            map["location_provider"] = PhoneInfo.locationProvider
            map["log_data_type"] = logDataType
            map["app_name"] = PhoneInfo.appName
            map["sdcard_id"] = PhoneInfo.uniqueDeviceId
            map["user_id"] = HttpInterceptor.getUserId().toString()
            map["user_token"] = HttpInterceptor.getAccessToken()
            map["uuid"] = PhoneInfo.uniqueDeviceId
            map["platform"] = PhoneInfo.platform
            map["channel_id"] = PhoneInfo.channel
            map["ref_page_name"] = refPageName
            map["page_name"] = pageName
            map["action_time"] = System.currentTimeMillis().toString()
            map["locate_time"] = PhoneInfo.locateTime.toString()
            map["action_id"] = actionId
            map["work_model"] = WorkModeUtils.getCurrentWorkMode()
            return map as HashMap<String, String>
        }

        /**
         * Packs the area code, city code and city name into one JSON object and serialises it, so
         * the city fields travel as a single string value.
         */
        fun buildStdParam(): String? = JsonUtil.toJsonString(JSONObject().apply {
            put("ad_code", PhoneInfo.adcode)
            put("city_code", PhoneInfo.cityCode)
            put("city_name", PhoneInfo.cityName)
        })

        /**
         * The pin is the Transporter's user id as a string.
         */
        override fun completePin(): String? = Transporter.getUserId().toString()

        /**
         * A new LocateLatLng is built from PhoneInfo's current coordinates on each call.
         */
        override fun completeLatLg(): LocateLatLng? =
            LocateLatLng(PhoneInfo.lat, PhoneInfo.lng)

        override fun generatorCustomMap(
            logType: LogType,
            actionId: String?,
            extra: JSONObject?,
            pageName: String?,
            refPageName: String?
        ): HashMap<String, String> {
            // Each known LogType selects its own log_data_type, so a TYPE_PV log gets "pv". Any
            // other type falls back to "click".
            return when (logType) {
                LogType.TYPE_CLICK -> buildParams("click", actionId, extra, pageName, refPageName)
                LogType.TYPE_PV -> buildParams("pv", actionId, extra, pageName, refPageName)
                LogType.TYPE_API -> buildParams("api", actionId, extra, pageName, refPageName)
                LogType.TYPE_EP -> buildParams("ep", actionId, extra, pageName, refPageName)
                else -> buildParams("click", actionId, extra, pageName, refPageName)
            }
        }

        override fun parseClickPar(extra: JSONObject?): String? {
            // The fields are added to the caller's own extra object before it is serialised. A
            // null extra yields null.
            return extra?.apply {
                put("brand", BaseInfo.getDeviceBrand())
                put("variantType", PluginUtils.getWorkModeFlag())
            }?.let { JsonUtil.toJsonString(it) }
        }
    }
}
