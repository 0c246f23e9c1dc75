package com.velvafen.mobile.delivery.blacktech.worker

import android.util.Base64
import app.safety.config.SafeMonitorConfig
import app.net.api.ApiContainer
import app.locate.sdk.LocationCache as LocateManager
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.mobile.android.module.locate.bean.LocationInfo
import com.velvafen.mobile.delivery.blacktech.utils.SensorDataManager
import com.velvafen.mobile.delivery.utils.location.DadaLocationUtil
import com.pelbeza.commons.pojo.PhoneInfo
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Samples location and sensor state on a timer and uploads the samples in gzip batches.
 */
class SafeUploadCoordWorker {

    companion object {
        private var currentSpeed: Float = 0.0f

        fun updateSpeed(speed: Float) {
            currentSpeed = speed
        }
    }

    private var uploadJob: Job? = null
    private val coordBuffer = mutableListOf<HashMap<String, Any?>>()

    fun isRunning(): Boolean {
        return uploadJob?.isActive ?: false
    }

    fun startLoop() {
        // Cancels any running loop first, so at most one job started here stays active.
        if (isRunning()) {
            stopLoop()
        }
        uploadJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                val config = SafeMonitorConfig
                // The config is read on every pass, so disabling it at runtime ends the loop.
                if (config.isSafeUploadEnabled()) {
                    // The wait comes before sampling, so the first sample is taken one gap after
                    // start.
                    delay(config.getSafeUploadDataCollectGap())
                    triggerUpload()
                } else {
                    // This cancels the loop's own job, so the loop ends once isActive turns false.
                    stopLoop()
                }
            }
        }
    }

    fun stopLoop() {
        uploadJob?.cancel()
        // Samples that were not yet uploaded are discarded.
        synchronized(coordBuffer) { coordBuffer.clear() }
    }

    private fun triggerUpload() {
        val map = buildCoordMap()
        // Reset after it is copied into the map, so each sample reports phone use since the
        // previous sample.
        PhoneInfo.hasOperatePhone = 0

        val config = SafeMonitorConfig
        val batch = synchronized(coordBuffer) {
            coordBuffer.add(map)
            // With a count of 5, every fifth sample sends one request holding five samples.
            if (coordBuffer.size >= config.getSafeUploadDataCount()) {
                // A snapshot is taken so clearing the buffer does not change the batch being sent.
                coordBuffer.toList().also { coordBuffer.clear() }
            } else null
        }
        if (batch != null) {
            val json = JsonUtil.toJsonString(batch)
            val zipBase64 = compressToBase64(json)

            val body = hashMapOf<String, Any?>(
                "coordListZip" to zipBase64
            )
            ApiContainer.getInstance().getSafeApi()
                .uploadCoordList(body)
                .subscribe(ResponseIgnoringConsumer, { it.printStackTrace() })
        }
    }

    fun buildCoordMap(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        val info = resolveLocation()

        map["userId"] = PhoneInfo.userId ?: "0"
        map["lat"] = PhoneInfo.lat
        map["lng"] = PhoneInfo.lng
        map["adCode"] = PhoneInfo.adcode
        map["reportType"] = 0
        map["cityId"] = PhoneInfo.cityId
        map["cityCode"] = PhoneInfo.cityCode
        map["isMonitorOrder"] = 0
        map["accuracy"] = PhoneInfo.accuracy
        // Falls back to zero when no location could be resolved.
        map["transporterSpeed"] = info?.speed ?: 0.0f
        map["hasOperatePhone"] = PhoneInfo.hasOperatePhone
        map["timestamp"] = System.currentTimeMillis()
        map["locateFrom"] = info?.locationFrom ?: 0
        map["locateProvider"] = info?.providerInt ?: 0
        map["locateSpeed"] = info?.speed ?: 0.0f
        map["locateAltitude"] = info?.altitude ?: 0.0
        map["locateDirection"] = info?.direction ?: 0.0
        map["locateErrorCode"] = info?.errorCode ?: 0
        map["accelerationX"] = SensorDataManager.accelX
        map["accelerationY"] = SensorDataManager.accelY
        map["accelerationZ"] = SensorDataManager.accelZ
        map["angleX"] = SensorDataManager.pitch
        map["angleY"] = SensorDataManager.roll
        map["angleZ"] = SensorDataManager.azimuth
        map["vehicle"] = PhoneInfo.vehicleReportType

        // The extra block is added only when a location exists and is sent as a nested JSON
        // string.
        if (info != null) {
            val extra = HashMap<String, Any?>()
            val errorMsg = info.errorMsg
            if (!errorMsg.isNullOrEmpty()) {
                extra["Locate-Error-Message"] = try {
                    // The message is sent Base64 encoded. If encoding fails, an empty string is
                    // sent.
                    android.util.Base64.encodeToString(errorMsg.toByteArray(Charsets.UTF_8), 0)
                } catch (e: Throwable) { "" }
            }
            extra["Locate-Is-Mock"] = info.isMock
            extra["Locate-AdCode"] = info.adCode
            extra["Locate-Time"] = info.time
            extra["Locate-Time-Sdk"] = info.locationTime
            extra["Locate-Provider-Str"] = info.providerStr
            extra["Locate-Platform"] = "android"
            extra["Locate-Config-Value"] = "2"
            extra["Locate-ForeGround"] = "${info.isForeGround}"
            extra["Locate-Device-Id"] = "${info.deviceId}"
            extra["Location-Type-Sdk"] = "${info.locationTypeFromSdk}"
            extra["Locate-Background-Granted"] = PhoneInfo.isGrantedForBackgroundLocation
            extra["Locate-Work-Mode"] = PhoneInfo.curWorkMode
            extra["Locate-Error-Flag"] = PhoneInfo.lastLocateErrorFlag
            extra["Locate-Time-App"] = PhoneInfo.lastLocateEndTime
            extra["Locate-Rs-Count"] = PhoneInfo.rsCount
            map["locateExtra"] = JsonUtil.toJsonString(extra)
        }
        return map
    }

    fun resolveLocation(): LocationInfo? {
        var info: LocationInfo? = LocateManager.getInstance().cachedLocation
        if (info != null) {
            info.isForeGround = if (PhoneInfo.isForeGround) 1 else 0
            // Only non-zero coordinates are enriched.
            if (info.latitude != 0.0 && info.longitude != 0.0) {
                info = DadaLocationUtil.fillLocationInfo(info)
            }
        }
        // Used only when there is no cached location.
        if (info == null) {
            info = DadaLocationUtil.getLastLocation()
            // A foreground value of -1 means unset. Only then is it filled from the current state.
            if (info != null && info.isForeGround == -1) {
                info.isForeGround = if (PhoneInfo.isForeGround) 1 else 0
            }
        }
        return info
    }

    fun compressToBase64(raw: String?): String {
        // Null or empty input gives an empty string, not a compressed empty payload.
        if (raw.isNullOrEmpty()) return ""
        return try {
            // The gzip stream must close before the bytes are read, so its trailer is written.
            ByteArrayOutputStream().use { baos ->
                GZIPOutputStream(baos).use { gzip ->
                    gzip.write(raw.toByteArray(Charsets.UTF_8))
                }
                android.util.Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            ""
        }
    }
}
