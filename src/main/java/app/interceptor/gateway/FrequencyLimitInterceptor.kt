/*
 * Throttles repeat calls to a fixed set of task paths while the work mode is "0", "3" or "9".
 * Action paths in mainPathLastCall are blocked only after a failed attempt. A failure stamps the
 * current time, a successful business response resets the stamp to 0, and a call inside the window
 * throws DadaException with a retry message. Polling paths in loopPathLastCall are stamped before
 * every allowed call, so calls closer together than loopDelay seconds are rejected. Both delays
 * are in seconds, come from remote config through loadMainDelay and loadLoopDelay, and a value of
 * 0 turns that check off.
 */
package app.interceptor.gateway

import android.annotation.SuppressLint
import app.common.permission.WorkModeUtils
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import com.velvafen.basic.module.network.rxserver.DadaException
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.common.network.gateway.GatewayDowngradeUtil
import com.pelbeza.commons.tools.DevUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap

class FrequencyLimitInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!isLimitedWorkMode()) {
            return chain.proceed(request)
        }

        // Paths are matched exactly against the map keys, trailing slash included; the query is
        // not part of the path.
        val path = request?.url()?.url()?.path ?: ""
        DevUtil.d("FrequencyLimitInterceptor", "url: $path")

        // A positive downgrade value replaces mainDelay as the window in seconds.
        val finalDelay = if (GatewayDowngradeUtil.getDowngradeAppVersion() > 0) {
            GatewayDowngradeUtil.getDowngradeAppVersion()
        } else {
            mainDelay
        }
        // Only paths preloaded in the map are limited, since containsKey gates both checks.
        if (finalDelay > 0 && mainPathLastCall.containsKey(path)) {
            // A rejected call throws before proceeding and leaves the stamp unchanged, so the
            // window still runs from the last real failure.
            checkFrequency(
                mainPathLastCall[path] ?: 0L,
                finalDelay,
                "您的操作过于频繁，请${finalDelay}秒后重试"
            )
            try {
                val response = chain.proceed(request)
                if (response.isSuccessful) {
                    // The whole body is buffered and a clone of the buffer is read, so the body
                    // stays readable downstream.
                    val dadaResponseString =
                        response.body()?.source()?.also { it.request(Long.MAX_VALUE) }?.buffer()?.clone()?.readString(StandardCharsets.UTF_8);
                    val isOk = JsonUtil2.parseObject(
                        dadaResponseString,
                        ResponseBody::class.java
                    )?.isOk
                    // A body that cannot be parsed gives null, which counts as a failure.
                    if (isOk == true) {
                        // Resetting to 0 makes the next check measure from the epoch, so the next
                        // call passes.
                        mainPathLastCall[path] = 0
                    } else {
                        mainPathLastCall[path] = System.currentTimeMillis()
                        DevUtil.d(
                            "FrequencyLimitInterceptor",
                            "dadaResponseString: $dadaResponseString}"
                        )
                    }
                    DevUtil.d("FrequencyLimitInterceptor", "isOk: $isOk")
                } else {
                    // A non-2xx HTTP status also starts the window.
                    mainPathLastCall[path] = System.currentTimeMillis()
                }

                DevUtil.d(
                    "FrequencyLimitInterceptor",
                    "url: $path, lastCallTime: ${mainPathLastCall[path]}"
                )
                return response
            } catch (e: Exception) {
                // A thrown call starts the window too, and the exception is rethrown unchanged.
                mainPathLastCall[path] = System.currentTimeMillis()
                DevUtil.d(
                    "FrequencyLimitInterceptor",
                    "url: $path, error: $e, lastCallTime: ${mainPathLastCall[path]}"
                )
                throw e
            }
        }
        if (loopDelay > 0 && loopPathLastCall.containsKey(path)) {
            checkFrequency(
                loopPathLastCall[path] ?: 0L,
                loopDelay,
                ""
            )
            // The stamp is taken before the call, so loop paths are limited whatever the outcome.
            loopPathLastCall[path] = System.currentTimeMillis()
            DevUtil.d("FrequencyLimitInterceptor", "url: $path lastCallTime: ${loopPathLastCall[path]}")
        }
        return chain.proceed(request)
    }

    private fun checkFrequency(lastCallTime: Long, delay: Int, errorText: String) {
        DevUtil.d(
            "FrequencyLimitInterceptor",
            "lastCallTime: $lastCallTime, delay: $delay, intercept: ${(System.currentTimeMillis() - lastCallTime) < (delay * 1000)}"
        )
        // Elapsed milliseconds are compared with delay seconds: with delay 3 and a last call 2000
        // ms ago, 2000 < 3000 throws.
        if (System.currentTimeMillis() - lastCallTime < delay * 1000) {
            throw DadaException(errorText)
        }
    }


    /**
     * Any other work mode, including null, skips limiting entirely.
     */
    private fun isLimitedWorkMode(): Boolean {
        val currentWorkMode = WorkModeUtils.getCurrentWorkMode()
        DevUtil.d("FrequencyLimitInterceptor", "workMode: $currentWorkMode")
        return currentWorkMode == "0"
                || currentWorkMode == "3"
                || currentWorkMode == "9"
    }

    companion object FrequencyLimitCompanion {
        private val instance = FrequencyLimitInterceptor()

        @SuppressLint("ShortLifeObjectDetector")
        private val mainPathLastCall = ConcurrentHashMap<String, Long>().apply {
            put("/v3_0/task/accept/", 0L)
            put("/v2_0/transporter/arrive_shop/", 0L)
            put("/v2_0/task/didFetched/", 0L)
            put("/v3_0/task/didFinished/", 0L)
        }

        @SuppressLint("ShortLifeObjectDetector")
        private val loopPathLastCall = ConcurrentHashMap<String, Long>().apply {
            put("/v3_0/task_distribute/pull_tasks", 0L)
            put("/v2_0/weak_assign/pull_tasks_list", 0L)
            put("/v1_0/grabTaskCountdown/recentRecords", 0L)
        }

        /**
         * Both start at 0, which disables each check until the matching load function runs.
         */
        private var mainDelay = 0
        private var loopDelay = 0

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun loadMainDelay() {
            // The config value falls back to 0 when it is absent, which disables the main check.
            mainDelay = RemoteConfig.configReader.getValue(
                "a_main_process_frequency_limit",
                0
            )
            DevUtil.d(
                "FrequencyLimitInterceptor",
                "mainDelayTime: $mainDelay"
            )
        }

        @JvmStatic
        fun loadLoopDelay() {
            loopDelay = RemoteConfig.configReader.getValue(
                "a_loop_url_frequency_limit",
                0
            )
            DevUtil.d(
                "FrequencyLimitInterceptor",
                "loopDelayTime: $loopDelay"
            )
        }
    }
}
