/*
 * Completes, caches and reports the device's location. A raw LocationInfo passes through
 * fillLocationInfo or locateAndFix. Both may apply debug coordinate overrides, then fill a missing
 * city, city code or adcode from PhoneInfo, then from persisted prefs. locateAndFix can also
 * reverse-geocode through Tencent, JD or AMap before it delivers the result to the callback on the
 * main thread. saveLocationInfo is the shared sink: it mirrors a location into PhoneInfo and
 * writes the extra_* preference keys that the fill steps read as fallbacks next time. Other
 * helpers choose locate modes by user bucket or remote config, and log locate failures with
 * throttling.
 */
package com.velvafen.mobile.delivery.utils.location

import android.location.Location
import android.os.Looper
import android.text.TextUtils
import app.map.address.MapAddressHelper
import app.delivery.feature.core.map.geocode.GeocodeHelper
import app.common.permission.WorkModeUtils
import app.event.gateway.LocationCallback
import app.config.ConfigKeys
import app.locate.sdk.LocationCache as LocateManager
import app.plugin2.PluginStatus
import app.util3.AppContextHolder
import app.util3.DevPrefs
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.android.module.locate.bean.LocationInfo
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.jdmap.UnifiedRegeoDto
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.library.http.HttpInterceptor
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import java.util.concurrent.atomic.AtomicBoolean

object DadaLocationUtil {

    /**
     * Reverse-geocoding provider switches. Both are false until loadTencentRegeoSwitch or
     * loadJdRegeoSwitch runs. locateAndFix checks Tencent first, so when both are true the JD path
     * is never taken.
     */
    private var useTencentRegeo = false
    private var useJdRegeo = false

    /**
     * Location of the last successful reverse-geocode; only the listeners set it. locateAndFix
     * measures its 3000 m distance test from this point, and while it is null every locateAndFix
     * call geocodes.
     */
    private var lastLocation: LocationInfo? = null

    /**
     * Time of the last provider-2 locate log. It starts at object initialisation, so a provider-2
     * log within the first second after that is dropped as well.
     */
    private var lastLogTime: Long = System.currentTimeMillis()

    /**
     * 上报逆地理编码provider日志，仅在adcode或citycode为空时上报
     * @param locateProvider 定位来源，3表示逆地理编码
     */
    fun reportProviderLog(locateProvider: Int) {
        //已有adcode和citycode，则无需上报
        if (!PhoneInfo.adcode.isNullOrEmpty() && !PhoneInfo.cityCode.isNullOrEmpty()) return
        // Callers run this right after saveLocationInfo, so it only fires when the geocoded result
        // still left PhoneInfo's adcode or city code empty. The payload is a snapshot of
        // PhoneInfo, not of the geocoded object.
        val info = JSONObject()
        info["lat"] = PhoneInfo.lat
        info["lng"] = PhoneInfo.lng
        info["adcode"] = PhoneInfo.adcode
        info["citycode"] = PhoneInfo.cityCode
        info["provider"] = locateProvider
        AppLogSender.setAccumulateLog("100119", info.toJSONString())
    }

    /**
     * Synchronous fill without geocoding; it mutates and returns the same instance. The order
     * matters: debug overrides come first, then in-memory PhoneInfo values, then persisted extra_*
     * values, and each step applies only while the field is still empty. For example, a null
     * cityCode with PhoneInfo.cityCode set takes the PhoneInfo value, and the prefs are never
     * consulted for that field.
     */
    @Synchronized
    fun fillLocationInfo(info: LocationInfo): LocationInfo {
        // The dev_* defaults are the current values, so an absent key leaves the coordinate or
        // code unchanged.
        val isEnvToFix = DevUtil.isDebug() || DevUtil.isDebugFromRelease()
        if (isEnvToFix) {
            val lat = DevPrefs.locationPrefs.getString("dev_lat", info.latitude.toString())
            val lng = DevPrefs.locationPrefs.getString("dev_lng", info.longitude.toString())
            if (!lat.isNullOrEmpty()) info.latitude = lat.toDouble()
            if (!lng.isNullOrEmpty()) info.longitude = lng.toDouble()
            info.cityCode = DevPrefs.locationPrefs.getString("dev_city_code", info.cityCode)
            info.adCode = DevPrefs.locationPrefs.getString("dev_ad_code", info.adCode)
        }
        if (info.cityCode.isNullOrEmpty() && !PhoneInfo.cityCode.isNullOrEmpty()) {
            info.cityCode = PhoneInfo.cityCode
        }
        if (info.adCode.isNullOrEmpty() && !PhoneInfo.adcode.isNullOrEmpty()) {
            info.adCode = PhoneInfo.adcode
        }
        if (info.city.isNullOrEmpty() && !PhoneInfo.cityName.isNullOrEmpty()) {
            info.city = PhoneInfo.cityName
        }
        // saveLocationInfo writes these keys, so they hold the last saved values. They are used
        // only when PhoneInfo had nothing.
        val extraloc = SharedPrefs.holder.store().getString("extra_city_code", null)
        val extraname = SharedPrefs.holder.store().getString("extra_city_name", null)
        val extraadcode = SharedPrefs.holder.store().getString("extra_adcode", null)
        if (info.cityCode.isNullOrEmpty() && !extraloc.isNullOrEmpty()) {
            info.cityCode = extraloc
        }
        if (info.city.isNullOrEmpty() && !extraname.isNullOrEmpty()) {
            info.city = extraname
        }
        if (info.adCode.isNullOrEmpty() && !extraadcode.isNullOrEmpty()) {
            info.adCode = extraadcode
        }
        LocateManager.getInstance().lastLocation = info
        saveLocationInfo(info)
        return info
    }

    /**
     * Runs the same fill steps and then decides whether to reverse-geocode. The lock covers only
     * issuing the request; listener callbacks run later without it.
     */
    @Synchronized
    fun locateAndFix(info: LocationInfo, callback: LocationCallback?) {
        val isEnvToFix = DevUtil.isDebug() || DevUtil.isDebugFromRelease()
        if (isEnvToFix) {
            val lat = DevPrefs.locationPrefs.getString("dev_lat", info.latitude.toString())
            val lng = DevPrefs.locationPrefs.getString("dev_lng", info.longitude.toString())
            if (!lat.isNullOrEmpty()) info.latitude = lat.toDouble()
            if (!lng.isNullOrEmpty()) info.longitude = lng.toDouble()
            info.cityCode = DevPrefs.locationPrefs.getString("dev_city_code", info.cityCode)
            info.adCode = DevPrefs.locationPrefs.getString("dev_ad_code", info.adCode)
        }
        if (info.cityCode.isNullOrEmpty() && !PhoneInfo.cityCode.isNullOrEmpty()) {
            info.cityCode = PhoneInfo.cityCode
        }
        if (info.adCode.isNullOrEmpty() && !PhoneInfo.adcode.isNullOrEmpty()) {
            info.adCode = PhoneInfo.adcode
        }
        if (info.city.isNullOrEmpty() && !PhoneInfo.cityName.isNullOrEmpty()) {
            info.city = PhoneInfo.cityName
        }
        val extraloc = SharedPrefs.holder.store().getString("extra_city_code", null)
        val extraname = SharedPrefs.holder.store().getString("extra_city_name", null)
        val extraadcode = SharedPrefs.holder.store().getString("extra_adcode", null)
        if (info.cityCode.isNullOrEmpty() && !extraloc.isNullOrEmpty()) {
            info.cityCode = extraloc
        }
        if (info.city.isNullOrEmpty() && !extraname.isNullOrEmpty()) {
            info.city = extraname
        }
        if (info.adCode.isNullOrEmpty() && !extraadcode.isNullOrEmpty()) {
            info.adCode = extraadcode
        }
        LocateManager.getInstance().lastLocation = info
        // invoked is shared with the AMap listener so the exception path can tell whether delivery
        // was already posted. factor receives the distance in metres and stays 0 when there is no
        // usable last location.
        val invoked = booleanArrayOf(false)
        val factor = FloatArray(1) { 0f }
        // If lastLocation holds NaN or infinite coordinates, the distance stays 0, and only the
        // missing-field checks can force geocoding.
        if (lastLocation != null) {
            if (!lastLocation!!.latitude.isInfinite() && !lastLocation!!.latitude.isNaN() && !lastLocation!!.longitude.isInfinite() && !lastLocation!!.longitude.isNaN()) {
                Location.distanceBetween(lastLocation!!.latitude, lastLocation!!.longitude, info.latitude, info.longitude, factor)
            }
        }
        // Geocode when there has been no successful geocode yet, when the device moved more than
        // 3000 m since it, or when any of the three fields is still empty. For example, 3500 m
        // away triggers a geocode, while 2000 m away with all fields filled skips it.
        if (lastLocation == null
                || factor[0] > 3000
                || info.city.isNullOrEmpty()
                || info.cityCode.isNullOrEmpty()
                || info.adCode.isNullOrEmpty()) {
            // Both provider branches return early and deliver through their own listener.
            if (useTencentRegeo) {
                regeocodeByTencent(info, callback)
                return
            }
            if (useJdRegeo) {
                fixLocationInfoByJdRegeo(info, callback)
                return
            }
            //使用高德逆地理编码获取定位地址adcode和citycode
            val geocodeSearch = GeocodeSearch(DadaApplication.getInstance().applicationContext)
            geocodeSearch.setOnGeocodeSearchListener(GeocodeResultListener(info, callback, invoked))
            val latType = info.latitude
            val lonType = info.longitude
            val latLonPoint = LatLonPoint(latType, lonType)
            // The query uses a 200 m radius, AMap coordinates and "all" extensions.
            val radius = 200.toFloat()
            val latLonType = GeocodeSearch.AMAP
            val query = RegeocodeQuery(latLonPoint, radius, latLonType)
            query.setExtensions("all")
            // The request is asynchronous and the listener posts the callback. If issuing it
            // throws, the unchanged info is delivered on the main thread, and this path does not
            // call saveLocationInfo.
            try {
                geocodeSearch.getFromLocationAsyn(query)
            } catch (e: Exception) {
                if (null != callback && !invoked[0]) {
                    AppContextHolder.handlerHolder.mainHandler().post(LocateFailCallback(invoked, callback, info))
                }
            }
        } else {
            // No geocode is needed, so the info is saved and delivered. lastLocation is not
            // touched here, so distance keeps being measured from the last successful geocode.
            saveLocationInfo(info)
            if (null != callback) {
                AppContextHolder.handlerHolder.mainHandler().post(LocateCallbackRunnable(callback, info))
            }
        }
    }

    /**
     * onFix calls the callback directly when already on the main looper and posts it otherwise.
     * The shared AtomicBoolean lets only the first outcome act. With a null callback the listener
     * still saves the location.
     */
    fun fixLocationInfoByJdRegeo(locationInfo: LocationInfo, onFixLocationInfoCallBack: LocationCallback?) {
        val callbackOrCompleted = AtomicBoolean(false)
        val onFix = fun() {
            if (onFixLocationInfoCallBack != null) {
                val  isMainThread = Looper.myLooper() == Looper.getMainLooper()
                if (isMainThread) {
                    onFixLocationInfoCallBack.onLocation(locationInfo)
                } else {
                    AppContextHolder.handlerHolder.mainHandler().post {
                        onFixLocationInfoCallBack.onLocation(locationInfo)
                    }
                }
            }
        }
        GeocodeHelper.requestJdRegeo(
            locationInfo.latitude,
            locationInfo.longitude,
            JdRegeoListener(
                callbackOrCompleted,
                locationInfo,
                onFix
            ),
            needPoi = false,
            isRetry = false
        )
    }

    /**
     * The listener saves the location and delivers it on the main thread; the AtomicBoolean gates
     * only the callback delivery.
     */
    fun regeocodeByTencent(info: LocationInfo, callback: LocationCallback?) {
        val callbackOrCompleted = AtomicBoolean(false)
        GeocodeHelper.tencentRegeocode(
            info.latitude,
            info.longitude,
            TencentRegeoListener(
                info,
                callbackOrCompleted,
                callback
            )
        )
    }

    fun getLastLocation(): LocationInfo? {
        // The lookup tries PhoneInfo.locationInfo first (set by saveLocationInfo), then
        // LocateManager's cache, then the JSON saved under sp_key_location_info, which outlasts
        // the process.
        return PhoneInfo.locationInfo ?: LocateManager.getInstance().lastLocation
        ?: JsonUtil2.parseObject(SharedPrefs.holder.store().getString("sp_key_location_info", null), LocationInfo::class.java)
    }

    // 按用户分桶或远程配置返回定位方案类型（1或2）
    fun getLocateType(): Int {
        // With no user id or locTypeUser at 0, the global locType decides: a value of 1 gives type
        // 2, anything else gives type 1. Otherwise the user's bucket is the absolute hash of the
        // id string modulo 100, and type 2 applies when the bucket is below locTypeUser. For
        // example, bucket 37 gives 2 with locTypeUser 50 and 1 with locTypeUser 30.
        val userId = HttpInterceptor.getUserId()
        val user_prec = RemoteConfig.reader.getInt("locTypeUser", 0)
        return if (userId == 0 || user_prec == 0) {
            var type = 1
            val originLocType = RemoteConfig.reader.getInt("locType", 0)
            if (originLocType == 1) {
                type = 2
            }
            type
        } else {
            val matchId = ((kotlin.math.abs(userId.toString().hashCode()) % 100) < user_prec)
            if (matchId) 2 else 1
        }
    }

    /**
     * NaN and infinities become zero so PhoneInfo never stores them; finite values, negatives
     * included, pass through unchanged.
     */
    fun sanitizeDouble(value: Double): Double = if (value.isInfinite() || value.isNaN()) 0.0 else value

    fun sanitizeFloat(value: Float): Float = if (value.isInfinite() || value.isNaN()) 0f else value

    // 室内定位
    fun isOpenIndoorLocationSwitch(): Boolean {
        // Uses the same bucketing as getLocateType and turns on when the bucket is below the
        // configured factor, so a factor of 0 turns it off for everyone.
        val userId = HttpInterceptor.getUserId()
        val userValue = ConfigKeys.getIndoorLocationUserFactor()
        val factorValue = (kotlin.math.abs(userId.toString().hashCode()) % 100)
            DevUtil.d("DadaLocationUtil", "isOpenIndoorLocationSwitch userValue=$factorValue,factorValue=$userValue")
        return factorValue < userValue
    }

    fun isOpenJDLContinuousLocation(): Boolean {
        // A crowd, full-time or hotel work mode, a logged-in transporter and the config flag are
        // all required together.
        val isOpen = (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode()) &&
                Transporter.isLogin() && ConfigKeys.isSyncJdlContinuousLocationEnabled()
        DevUtil.d("DadaLocationUtil", "isOpenJDLContinuousLocation isOpen=$isOpen")
        return isOpen
    }

    fun loadJdRegeoSwitch() {
        // Requires the remote flag to equal 1 and the plugin to be disabled. The value is read
        // only when this loader runs, not on each locate.
        useJdRegeo = (RemoteConfig.reader.getInt("a_use_jd_location_regeo", 0) == 1 && !PluginStatus.isEnabled())
    }

    fun loadTencentRegeoSwitch() {
        useTencentRegeo = (RemoteConfig.reader.getInt("a_use_tencent_location_regeo", 0) == 1 && !PluginStatus.isEnabled())
    }

    /**
     * Returns true and logs when info is null, when provider 1 or 2 reports a nonzero errorCode,
     * or when either coordinate is at or below 0. Zero therefore counts as an error, including the
     * 0.0 that sanitizeDouble produces. Other providers are judged by coordinates only.
     */
    fun logLocateError(info: LocationInfo?, provider: Int, page: String, errorMsg: String?, locationPeriod: Long?, locateObserverUUID: String?): Boolean {
        var isError = false
        if ((info == null)
                || (provider == 1 && info.errorCode != 0)
                || (provider == 2 && info.errorCode != 0)
                || (info.latitude <= 0) || (info.longitude <= 0)) {
            isError = true
        }
        if (isError) {
            // The flag and end time are persisted at once. saveLocationInfo later rewrites them
            // from PhoneInfo, so the values carry forward.
            PhoneInfo.lastLocateErrorFlag = 1
            PhoneInfo.lastLocateEndTime = System.currentTimeMillis()
            SharedPrefs.holder.store().getSharedPreferences().edit()
                    .putInt("last_locate_error_flag", PhoneInfo.lastLocateErrorFlag)
                    .putLong("last_locate_end_time", PhoneInfo.lastLocateEndTime)
                    .apply()
            val params = EventParams.factory
                .of("provider", provider)
                .put("page", page)
                .put("curWorkMode", PhoneInfo.curWorkMode)
                .put("isForeGround", if (PhoneInfo.isForeGround) 1 else 0)
                .put("isGrantedBackgroundLocation", PhoneInfo.isGrantedForBackgroundLocation)
            if (locationPeriod != null) {
                params.put("locationPeriod", locationPeriod)
            }
            if (locateObserverUUID != null) {
                params.put("locateObserverUUID", locateObserverUUID)
            }
            // With an info, the details come from it. Without one, the log uses the caller's
            // message and a provider-specific device id: the AMap client id for 1, PhoneInfo's
            // unique id for 2, and none for other providers.
            if (info != null) {
                params.put("errorCode", info.errorCode)
                        .put("errorMessage", info.errorMsg)
                        .put("lat", info.latitude)
                        .put("lng", info.longitude)
                        .put("deviceId", info.deviceId)
            } else {
                params.put("errorMessage", errorMsg ?: "")
                if (provider == 1) {
                    params.put("deviceId", AMapLocationClient.getDeviceId(DadaApplication.getInstance().getApplicationContext()))
                } else if (provider == 2) {
                    params.put("deviceId", PhoneInfo.uniqueDeviceId)
                }
            }
            sendLocateLog(provider, params)
        }
        return isError
    }

    /**
     * Provider 2 is throttled. For example, a log 0.4 s after the last sent one is dropped and
     * does not reset the clock, while one 1.2 s after is sent and resets it. Other providers are
     * always sent.
     */
    fun sendLocateLog(provider: Int, params: EventParams) {
        //provider为2时限制上报频率，间隔不少于1秒
        if (provider == 2) {
            if (System.currentTimeMillis() - lastLogTime > 1 * 1000) {
                lastLogTime = System.currentTimeMillis()
                AppLogSender.sendLogNew(1106183, JsonUtil2.toJson(params.getParams()))
            }
        } else {
            AppLogSender.sendLogNew(1106183, JsonUtil2.toJson(params.getParams()))
        }
    }

    // 缓存坐标点
    fun saveLocationInfo(locationInfo: LocationInfo) {
        // Numeric fields always overwrite. Text fields overwrite only when non-empty, so a partial
        // result keeps the previous city and codes; a failed geocode with an empty adCode leaves
        // PhoneInfo.adcode as it was.
        PhoneInfo.locationInfo = locationInfo
        PhoneInfo.lat = sanitizeDouble(locationInfo.latitude)
        PhoneInfo.lng = sanitizeDouble(locationInfo.longitude)
        PhoneInfo.accuracy = "${sanitizeFloat(locationInfo.accuracy)}"
        PhoneInfo.transporterSpeed = sanitizeFloat(locationInfo.speed)
        PhoneInfo.locateTime = locationInfo.time
        if (!TextUtils.isEmpty(locationInfo.providerStr)) {
            PhoneInfo.locationProvider = locationInfo.providerStr
        }
        if (!TextUtils.isEmpty(locationInfo.address)) {
            PhoneInfo.locateAddr = locationInfo.address
        }
        if (!TextUtils.isEmpty(locationInfo.poiName)) {
            PhoneInfo.locatePoiName = locationInfo.poiName
        }
        if (!TextUtils.isEmpty(locationInfo.city)) {
            PhoneInfo.cityName = locationInfo.city
        }
        if (!TextUtils.isEmpty(locationInfo.cityCode)) {
            PhoneInfo.cityCode = locationInfo.cityCode
        }
        if (!TextUtils.isEmpty(locationInfo.adCode)) {
            PhoneInfo.adcode = locationInfo.adCode
        }
        // The extra_* keys are the fallbacks read by the fill methods, and sp_key_location_info is
        // read by getLastLocation. apply() writes asynchronously, and the coordinates are narrowed
        // to Float.
        SharedPrefs.holder.store().getSharedPreferences().edit()
                .putFloat("extra_lat", PhoneInfo.lat.toFloat())
                .putFloat("extra_lng", PhoneInfo.lng.toFloat())
                .putString("extra_city_code", PhoneInfo.cityCode)
                .putString("extra_city_name", PhoneInfo.cityName)
                .putLong("extra_locate_time", PhoneInfo.locateTime)
                .putString("extra_location_provider", PhoneInfo.locationProvider)
                .putString("extra_adcode", PhoneInfo.adcode)
                .putInt("last_locate_error_flag", PhoneInfo.lastLocateErrorFlag)
                .putLong("last_locate_end_time", PhoneInfo.lastLocateEndTime)
                .putString("sp_key_location_info", JsonUtil2.toJson(locationInfo))
                .apply()
    }

    /**
     * Delivers a location on the main thread when no geocode was needed.
     */
    class LocateCallbackRunnable internal constructor(private val callback: LocationCallback,
                                                      private val location: LocationInfo) : Runnable {
        override fun run() {
            callback.onLocation(location)
        }
    }

    /**
     * Posted when issuing the AMap request throws; it delivers the info as filled, without
     * geocoded fields.
     */
    class LocateFailCallback(private val invoked: BooleanArray,
                             private val callback: LocationCallback,
                             private val location: LocationInfo) : Runnable {
        override fun run() {
            callback.onLocation(location)
        }
    }

    private class GeocodeResultListener(
            private val location: LocationInfo,
            private val callback: LocationCallback?,
            private val invoked: BooleanArray
    ) : GeocodeSearch.OnGeocodeSearchListener {
        override fun onRegeocodeSearched(regeo: RegeocodeResult?, result: Int) {
            // The real-time log fires only for that adCode value; the query coordinates fall back
            // to 0.0 when absent.
            if (regeo?.regeocodeAddress?.adCode == "100000") {
                //adcode为100000时上报日志
                AppLogSender.setRealTimeLog("1206009",
                    EventParams.factory
                        .of("lat", regeo?.regeocodeQuery?.point?.latitude ?: 0.0)
                        .put("lng", regeo?.regeocodeQuery?.point?.longitude ?: 0.0)
                        .put("locateTimeSdk", location.locationTime)
                        .put("isForeGround", location.isForeGround)
                        .put("isMock", location.isMock)
                        .put("locationFrom", location.locationFrom)
                        .put("adCodeSource", 1)
                        .params)
            }
            // Success needs the success code and a non-null formatAddress. The three fields are
            // then copied as returned, even if null, but saveLocationInfo keeps older PhoneInfo
            // values wherever a returned field is empty.
            if (result == AMapException.CODE_AMAP_SUCCESS
                    && regeo != null
                    && regeo.regeocodeAddress != null
                    && regeo.regeocodeAddress.formatAddress != null) {
                location.adCode = regeo.regeocodeAddress.adCode
                location.cityCode = regeo.regeocodeAddress.cityCode
                location.city = regeo.regeocodeAddress.city
                LocateManager.getInstance().lastLocation = location
                saveLocationInfo(location)
                // Only a successful geocode moves the reference point; failures leave it, so a
                // lastLocation that is still null forces the next call to geocode again.
                lastLocation = location
                //逆向地理编码成功，日志统计
                reportProviderLog(3)
                if (null != callback) {
                    AppContextHolder.handlerHolder.mainHandler().post {
                        // Set on the main thread just before delivery, which is where the
                        // exception path reads it.
                        invoked[0] = true
                        callback.onLocation(location)
                    }
                }
            } else {
                // On failure the location is still saved and delivered, so callers always get a
                // callback with whatever the fill steps produced.
                AppLogSender.sendLogNew(1106142, EventParams
                        .factory
                        .of("mapType", "\u9ad8\u5fb7")
                        .put("scenes", "\u5730\u5740\u89e3\u6790")
                        .put("errorCode", result)
                        .put("errorMessage", "GeocodeSearch is error")
                        .params)
                saveLocationInfo(location)
                if (null != callback) {
                    AppContextHolder.handlerHolder.mainHandler().post {
                        invoked[0] = true
                        callback.onLocation(location)
                    }
                }
            }
        }

        override fun onGeocodeSearched(geo: GeocodeResult?, p1: Int) {}

    }

    /**
     * done ensures that only the first of onFail or onSuccess acts; any later call returns at
     * once.
     */
    private class JdRegeoListener(private val done: AtomicBoolean,
                                  private val location: LocationInfo,
                                  private val onFix: () -> Unit) : GeocodeHelper.RegeoCallback {
        override fun onFail() {
            if (!done.compareAndSet(false, true)) return
            saveLocationInfo(location)
            onFix()
        }

        override fun onSuccess(regeocodeDto: UnifiedRegeoDto?) {
            if (!done.compareAndSet(false, true)) return
            val city = MapAddressHelper.getCityName(regeocodeDto)
            val cityOrAreaCode = MapAddressHelper.getAreaOrCityCode(regeocodeDto)
            val areaCode = MapAddressHelper.getDistrictCode(regeocodeDto)
            // A success with all three fields empty is handled like a failure: the location is
            // saved unchanged and lastLocation is not updated.
            if (city.isEmpty() && cityOrAreaCode.isEmpty() && areaCode.isEmpty()) {
                // 逆地址返回成功但字段都为空，按失败处理
                saveLocationInfo(location)
                onFix()
                return
            }
            // Unlike the AMap path, only non-empty values overwrite the existing fields.
            if (areaCode.isNotEmpty()) location.adCode = areaCode
            if (cityOrAreaCode.isNotEmpty()) location.cityCode = cityOrAreaCode
            if (city.isNotEmpty()) location.city = city
            LocateManager.getInstance().lastLocation = location
            saveLocationInfo(location)
            lastLocation = location
            reportProviderLog(3)
            onFix()
        }
    }

    /**
     * Saving happens on every call, and only the callback delivery is guarded by done.
     */
    private class TencentRegeoListener(
            private val location: LocationInfo,
            private val done: AtomicBoolean,
            private val callback: LocationCallback?) : GeocodeHelper.GeocodeCallback {
        override fun onFail() {
            saveLocationInfo(location)
            if (done.compareAndSet(false, true)) {
                AppContextHolder.handlerHolder.mainHandler().post {
                    callback?.onLocation(location)
                }
            }
        }

        override fun onSuccess(res: Geo2AddressResultObject?) {
            val adInfo = res?.result?.ad_info
            // A missing ad_info is treated as a failure.
            if (adInfo == null) {
                saveLocationInfo(location)
                if (done.compareAndSet(false, true)) {
                    AppContextHolder.handlerHolder.mainHandler().post {
                        callback?.onLocation(location)
                    }
                }
                return
            }
            location.adCode = adInfo.adcode
            location.cityCode = adInfo.adcode
            location.city = adInfo.city
            LocateManager.getInstance().lastLocation = location
            saveLocationInfo(location)
            // As on the AMap path, lastLocation moves only on this success branch.
            lastLocation = location
            reportProviderLog(3)
            if (done.compareAndSet(false, true)) {
                AppContextHolder.handlerHolder.mainHandler().post {
                    callback?.onLocation(location)
                }
            }
        }
    }

}
