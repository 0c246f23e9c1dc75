/*
 * Turns a map of sensitive values into a cipher string through PHCEngine with the MODIFIED_BASE64
 * suite, retrying failed attempts and caching each non-empty result in a process-wide map that is
 * never cleared here. encryptAndEncode URL-encodes that result, and encryptAndLog picks between
 * the two and reports a null or empty outcome through a real-time log.
 */
package com.velvafen.mobile.delivery.common.network.color

import android.text.TextUtils
import app.util3.AppContextHolder
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.jd.phc.PHCEngine
import com.pelbeza.commons.tools.DevUtil
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import kotlin.LazyThreadSafetyMode

/**
 * 加签重试辅助类
 */
object ColorGateWayRetryEncryptHelper {

    private const val TAG = "ColorGateWayRetryEncryptHelper"

    /**
     * 加签结果缓存，只有加签成功才会缓存
     * key: 加签原来的数据
     * value: 加签结果
     */
    val encryptCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ConcurrentHashMap<String, String>()
    }

    fun encrypt(sensitiveData: Map<String, String>): String? {
        val start = System.currentTimeMillis()
        // Maps that print the same text, such as {a=1, b=2}, share one cache entry.
        val key = sensitiveData.toString()
        var hit = true
        val result = if (encryptCache.containsKey(key)) {
            encryptCache[key]
        } else {
            hit = false
            var backUpEncrypt: String? = null
            // 最多尝试 signRetryNum + 1 次，成功后不再重复加签
            repeat(ColorGateWayConfig.signRetryNum + 1) {
                // Once an attempt has produced a non-empty string, the remaining iterations do
                // nothing.
                if (!TextUtils.isEmpty(backUpEncrypt)) {
                    return@repeat
                }
                try {
                    backUpEncrypt = PHCEngine.b(AppContextHolder.instance.context, "", true)
                        .a(sensitiveData, PHCEngine.PHCCipherSuite.MODIFIED_BASE64).apply {
                            if (this != null && !TextUtils.isEmpty(this)) {
                                encryptCache[key] = this
                            }
                        }
                } catch (throwable: Throwable) {
                    // A failure is only logged and the next attempt runs; if every attempt fails,
                    // null is returned and nothing is cached.
                    DevUtil.e(TAG, "encrypt: ${throwable.message}")
                }
            }
            backUpEncrypt
        }
        val end = System.currentTimeMillis()
        DevUtil.d(TAG, "encrypt hit cache: $hit, timeSpend : ${end - start}")
        return result
    }

    fun encryptAndEncode(sensitiveData: Map<String, String>): String? {
        return try {
            encrypt(sensitiveData)?.let {
                // A null result from encrypt stays null and is not encoded.
                URLEncoder.encode(it, "UTF-8")
            }
        } catch (throwable: Throwable) {
            DevUtil.e(TAG, "encryptAndEncode: ")
            null
        }
    }

    fun encryptAndLog(sensitiveData: Map<String, String> ,   needEncode: Boolean = false): String? {
        val encrypt = if (needEncode) encryptAndEncode(sensitiveData) else encrypt(sensitiveData)
        if (encrypt.isNullOrEmpty()) {
            // The log is sent only when the configured monitor list contains this id, and every
            // value is blanked so only the keys are logged.
            if (ColorGateWayConfig.colorMonitor.contains("1106299")) {
                AppLogSender.setRealTimeLog(
                    "1106299", EventParams.factory.create()
                        .put("sensitiveData", sensitiveData.mapValues { "" })
                        .params
                )
            }
        }
        return encrypt
    }

}
