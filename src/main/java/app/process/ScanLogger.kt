/*
 * Builds analytics payloads for scanning and sends them as JSON through AppLogSender. logScanEvent
 * tags every event from one instance with the same random scan id. It also pairs a start event
 * with the next end event to add the elapsed scan time. logScanTimeConsuming measures from a start
 * time kept in shared preferences and sends each field under both snake_case and camelCase keys.
 */
package app.process

import app.base.mvp.BasePresenter
import app.mvp.BaseView
import app.common.permission.WorkModeUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import java.util.UUID

class ScanLogger : BasePresenter<BaseView>() {

    /**
     * Created once per ScanLogger, so every event from that instance shares this id, and a new
     * instance starts a new one.
     */
    private val scanLogId: String = UUID.randomUUID().toString()
    /**
     * Zero means no scan is in progress; a start event sets it and the end event that uses it
     * resets it.
     */
    private var lastScanStartTime: Long = 0L

    fun logScanEvent(
        type: Int,
        action: String,
        barCode: String?,
        scanInfo: String?,
        scanOrder: Long,
        vararg tips: String?
    ) {
        val prefs = RemoteConfig.getConfigReader2()
        val params = EventParams.getFactory()
            .of("user_id", Transporter.getUserId())
            .put("work_model", WorkModeUtils.getCurrentWorkMode())
            .put("business_type", 21)
            .put("scan_config", prefs.getInt("use_default_scan_config", 0))
            .put("message", action)
            .put("scan_log_id", scanLogId)
            .put("record_log_time", scanOrder)
            .params

        // 100004 starts a scan; 100005 / 100006 end it and report the elapsed time
        if (type == 100004) {
            lastScanStartTime = System.currentTimeMillis()
        }

        // Example: a start at 1000 ms and an end at 3500 ms give scan_time 2500. A second end
        // event without a new start finds zero and adds no scan_time.
        if (lastScanStartTime > 0 && (type == 100005 || type == 100006)) {
            val elapsed = System.currentTimeMillis() - lastScanStartTime
            params["scan_time"] = elapsed
            lastScanStartTime = 0L
        }

        // Only the first tip is read; any further varargs are ignored, and a null or empty first
        // tip is skipped.
        if (tips.isNotEmpty() && !tips[0].isNullOrEmpty()) {
            params["server"] = tips[0]!!
        }

        // barCode is reported under the error_message key, and scanInfo under code_type.
        if (!barCode.isNullOrEmpty()) {
            params["error_message"] = barCode
        }

        if (!scanInfo.isNullOrEmpty()) {
            params["code_type"] = scanInfo
        }

        val json = JsonUtil2.toJson(params)
        AppLogSender.sendLogNew(type, json)
    }

    fun logScanTimeConsuming(resultType: String) {
        val prefs = SharedPrefs.getInstance()
        val startTime = prefs.getLong("scan_time_consuming", 0L)

        // Nothing is sent when no start time is stored. The stored value is not reset here, so
        // repeated calls all measure from the same start.
        if (startTime == 0L) {
            return
        }

        val elapsed = System.currentTimeMillis() - startTime
        val params = EventParams.getFactory()
            .of("user_id", Transporter.getUserId())
            .put("userId", Transporter.getUserId())
            .put("work_model", WorkModeUtils.getCurrentWorkMode())
            .put("workModel", WorkModeUtils.getCurrentWorkMode())
            .put("business_type", 21)
            .put("businessType", 21)
            .put("scan_config", RemoteConfig.getConfigReader2().getInt("use_default_scan_config", 0))
            .put("scanConfig", RemoteConfig.getConfigReader2().getInt("use_default_scan_config", 0))
            .put("result", resultType)
            .put("time_consuming", elapsed)
            .put("timeConsuming", elapsed)
            .params

        val json = JsonUtil2.toJson(params)
        AppLogSender.sendLogNew(1106068, json)
    }
}
