/*
 * Tracks per-user offline order quotas: a cached OfflineCountResult with a time stamp, used-count
 * integers in SharedPrefs under keys ending in "_" plus the user id, and limits read either from
 * the cached result or from a JSON remote config. setCountResult stores the result, stamps
 * lastUpdateTime and writes its used counts, after which isResultFresh tells whether that stamp
 * falls today. getOfflineCount picks its source by isGrayUser; for other users it maps the
 * caller's name through transitionConfigName to a key in the JSON. It also classifies network
 * failures as retryable and reads per-work-mode switches for offline loading.
 */
package app.common.offline

import app.common.permission.WorkModeUtils
import k.i.k.file.LogUtil
import app.common.permission.DateUtils2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.velvafen.basic.module.network.rxserver.ColorThrowable
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig
import com.velvafen.mobile.delivery.pojo.OfflineCountResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.toMap
import com.pelbeza.commons.tools.DevUtil
import org.json.JSONObject
import retrofit2.HttpException
import java.net.SocketTimeoutException

object OfflineControl {
    @JvmField
    var offlineCountValid = false
    @JvmField
    var retryCount = 0
    @JvmField
    var countResult: OfflineCountResult? = null
    @JvmField
    var lastUpdateTime: Long = 0
    /**
     * Prefix of the per-user timestamp that resetUsedCounts writes and getOfflineTimeControlTime
     * reads.
     */
    @JvmField
    var timeControlKey: String = "OFFLINETIMECONTROLTIME"
    @JvmField
    var maxCountKey: String = "a_offline_ordermaxCount"
    @JvmField
    var finishMaxCountKey: String = "finishmaxCount"
    @JvmField
    var intervalTimeKey: String = "intervalTime"
    @JvmField
    var enabledKey: String = "isenable"
    @JvmField
    var arriveShopMaxCountKey: String = "arriveshopmaxCount"
    @JvmField
    var fetchShopMaxCountKey: String = "fetchshopmaxCount"
    @JvmField
    var GRAY_STATE_ID: Int = 1
    @JvmField
    var NORMAL_STATE_ID: Int = 2
    @JvmField
    var EXTRA_STATE_ID: Int = 3
    /**
     * Names callers pass to getOfflineCount; transitionConfigName maps each to a key in the remote
     * JSON, e.g. finishConfCnt to finishmaxCount.
     */
    @JvmField
    var arriveShopConfigName: String = "arriveShopConfCnt"
    @JvmField
    var fetchConfigName: String = "fetchConfCnt"
    @JvmField
    var finishConfigName: String = "finishConfCnt"

    @JvmStatic
    fun getOfflineTimeControlTime(): Long {
        val userId = Transporter.getUserId()
        // Returns 0 until resetUsedCounts has stored a time for this user.
        return SharedPrefs.getInstance().getLong("$timeControlKey" + "_" + userId, 0)
    }

    @JvmStatic
    fun getUsedCount(configName: String): Int {
        // For example "finishConfCnt" with user id 42 reads the key "finishConfCnt_42", defaulting
        // to 0.
        val configNameId = "$configName" + "_" + Transporter.getUserId()
        LogUtil.logLong("offline", configName + "：" + SharedPrefs.getInstance().getInt(configName, 0))
        return SharedPrefs.getInstance().getInt(configNameId, 0)
    }

    @JvmStatic
    fun isResultFresh(): Boolean {
        return DateUtils2.isToday(lastUpdateTime)
    }

    @JvmStatic
    fun isGrayUser(): Boolean {
        // A null result or a null isGray flag both give false.
        return countResult?.isGray?.let { return it } ?: false
    }

    @JvmStatic
    fun setCountResult(result: OfflineCountResult?) {
        // Null results are ignored, so the previous cache and its time stamp stay in place.
        if (result != null) {
            countResult = result
            lastUpdateTime = System.currentTimeMillis()
            saveCountResult(result)
        }
    }

    @JvmStatic
    fun incrementUsedCount(configName: String, initUsedCount: Int) {
        val configNameId = "$configName" + "_" + Transporter.getUserId()
        // Stores initUsedCount + 1 without reading the stored value, so the caller passes the
        // current count, e.g. 2 becomes 3.
        SharedPrefs.getInstance().putInt(configNameId, initUsedCount + 1)
    }

    @JvmStatic
    fun resetUsedCounts() {
        val userId = Transporter.getUserId()
        // One editor writes the three counters and the time stamp together; apply persists them
        // asynchronously.
        SharedPrefs.getInstance()
            .getSharedPreferences()
            .edit()
            .putInt("offline_finish_used_count_$userId", 0)
            .putInt("offline_arrive_shop_used_count_$userId", 0)
            .putInt("offline_fetch_used_count_$userId", 0)
            .putLong("$timeControlKey" + "_" + userId, System.currentTimeMillis())
            .apply()
    }

    @JvmStatic
    fun saveCountResult(result: OfflineCountResult) {
        val userId = Transporter.getUserId()
        // Null counts in the result are stored as 0.
        SharedPrefs.getInstance()
            .getSharedPreferences()
            .edit()
            .putInt("offline_finish_used_count_$userId", result.finishUsedCnt ?: 0)
            .putInt("offline_arrive_shop_used_count_$userId", result.arriveShopUsedCnt ?: 0)
            .putInt("offline_fetch_used_count_$userId", result.fetchUsedCnt ?: 0)
            .apply()
    }

    @JvmStatic
    fun getOfflineCount(configName: String): Int {
        val isGrayUser = isGrayUser()
        LogUtil.logLong("offline", "是否使用灰度：$isGrayUser")

        return if (isGrayUser) {
            // 从缓存数据中获取对应的值
            val offlineCountResult =
                countResult?.let { it.toMap() }
                    ?.get(configName)

            // 如果值为 Int 类型则返回该值，否则返回默认值 0

            if (offlineCountResult is Int) {
                LogUtil.logLong("offline", "${configName}：" + offlineCountResult)
                offlineCountResult
            } else 0
        } else {
            // 非灰度用户，从配置中获取最大计数并解析 JSON
            val countName = transitionConfigName(configName)
            val maxOfflineCount = RemoteConfig.getString(maxCountKey, "")
            // A missing, empty or unparsable config gives null, and the method then returns 0.
            val jsonObject = if (maxOfflineCount.isNullOrEmpty()) null
            else try {
                JSONObject(maxOfflineCount)
            } catch (e: Exception) {
                null
            }
            // optInt returns 0 for a missing or non-numeric key; with {"finishmaxCount":5},
            // "finishConfCnt" yields 5.
            jsonObject?.optInt(countName) ?: 0
        }
    }


    @JvmStatic
    fun transitionConfigName(configName: String): String {
        // Any name other than the three known config names maps to the empty string.
        val result = when {
            configName == finishConfigName -> finishMaxCountKey
            configName == arriveShopConfigName -> arriveShopMaxCountKey
            configName == fetchConfigName -> fetchShopMaxCountKey
            else -> ""
        }
        LogUtil.logLong("offline", "transitionConfigName: $configName -> $result")
        return result
    }


    @JvmStatic
    fun isRetryableError(throwable: Throwable): Boolean {
        // Retryable means a socket timeout, a Retrofit HTTP status from 400 to 599, or a failing
        // gateway echo; every other throwable gives false.
        return throwable is SocketTimeoutException ||
                (throwable is HttpException && throwable.code() in 400..599) ||
                isColorGatewayError(throwable)
    }

    /**
     * Color网关失败判定：HTTP 4xx/5xx 错误或 socket 超时
     */
    fun isColorGatewayError(throwable: Throwable?): Boolean {
        // 检查 throwable 是否为 ColorThrowable，如果不是则提前返回 false
        if (throwable !is ColorThrowable) {
            return false
        }
        val e: ColorThrowable = throwable

        // 获取 ColorThrowable 中的 echo 信息，若 echo 为 null 则提前返回 false
        val echo = e.echo ?: return false

        // 输出调试日志
        DevUtil.e("color", "color gateway throwable，$e")

        // 解析 HTTP 状态码
        val httpStatus = ColorGateWayConfig.parseHttpStatus(echo)
        // A timeout is recognized only by this exact echo text.
        val isSocketError = echo == "Ex=SocketTimeoutException"
        val isHttpError = httpStatus in 400..599
        return isSocketError || isHttpError
    }

    @JvmStatic
    fun isOfflineLoadingEnabled(): Boolean {
        return when {
            // Crowd or full-time mode follows one switch; otherwise only hotel mode with the
            // resident switch enables loading, and both switches default to 0 (off).
            WorkModeUtils.isCrowdOrFullTimeMode() && RemoteConfig.getInt("a_dadaOfflineLoadingOrder", 0) == 1 -> true
            else -> WorkModeUtils.isHotelMode() && RemoteConfig.getInt("a_dadaOfflineLoadingOrderResident", 0) == 1
        }
    }
}
