package com.velvafen.mobile.delivery.common.network.interceptor

import app.util3.RemoteConfig
import com.alibaba.fastjson.JSON
import com.pelbeza.commons.pojo.PhoneInfo
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayRetryEncryptHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Encrypts the request headers that the remote config lists ("a_encrypt_headers"): their values
 * are encrypted together and sent in the one header the config names ("a_encrypt_header_key"), and
 * the plain headers are dropped. It also gives the user's grayscale bucket (0..99, from the user
 * id), which the gray switches compare with their thresholds.
 */
class HeaderEncryptInterceptor private constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!encryptEnabled) {
            return chain.proceed(request)
        }
        val headers = LinkedHashMap<String, String>()
        for (name in request.headers().names()) {
            headers[name] = request.header(name) ?: ""
        }
        val encrypted = encryptHeaders(headers)
        if (encrypted == headers) {
            return chain.proceed(request)
        }
        val builder = request.newBuilder()
        for (name in headers.keys) {
            if (!encrypted.containsKey(name)) {
                builder.removeHeader(name)
            }
        }
        for ((name, value) in encrypted) {
            if (headers[name] != value) {
                builder.header(name, value)
            }
        }
        return chain.proceed(builder.build())
    }

    fun onEncryptConfigChanged() {
        refreshEncryptConfig()
    }

    companion object {

        private val interceptor by lazy { HeaderEncryptInterceptor() }
        private var headerNames: Set<String> = emptySet()
        private var encryptKey: String = ""

        @JvmStatic
        var encryptEnabled: Boolean = RemoteConfig.getInt("a_encrypt_header_switch", 0) == 1

        @JvmStatic
        fun getInstance(): HeaderEncryptInterceptor {
            if (headerNames.isEmpty()) {
                refreshEncryptConfig()
            }
            return interceptor
        }

        @JvmStatic
        fun obtainInstance(): HeaderEncryptInterceptor = getInstance()

        @JvmStatic
        fun updateEncryptSwitch() {
            encryptEnabled = RemoteConfig.getInt("a_encrypt_header_switch", 0) == 1
        }

        /** Reads the names of the headers to encrypt: a JSON array or a comma separated list. */
        @JvmStatic
        fun refreshEncryptConfig() {
            updateEncryptSwitch()
            encryptKey = RemoteConfig.getString("a_encrypt_header_key", "")
            val text = RemoteConfig.getString("a_encrypt_headers", "").trim()
            headerNames = try {
                if (text.startsWith("[")) {
                    JSON.parseArray(text, String::class.java).toSet()
                } else {
                    text.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                }
            } catch (e: Exception) {
                emptySet()
            }
        }

        @JvmStatic
        fun getEncryptHeaderNames(): Set<String> = headerNames

        /**
         * The headers with the listed ones replaced by their encrypted form. When nothing is listed,
         * no key is configured or encryption fails, the headers are returned unchanged.
         */
        @JvmStatic
        fun encryptHeaders(headers: Map<String, String>?): Map<String, String> {
            val all = LinkedHashMap<String, String>()
            if (headers != null) {
                all.putAll(headers)
            }
            if (encryptKey.isEmpty() || headerNames.isEmpty()) {
                return all
            }
            val sensitive = LinkedHashMap<String, String>()
            for ((name, value) in all) {
                if (name in headerNames) {
                    sensitive[name] = value
                }
            }
            if (sensitive.isEmpty()) {
                return all
            }
            val data = ColorGateWayRetryEncryptHelper.encrypt(sensitive)
            if (data.isNullOrEmpty()) {
                return all
            }
            sensitive.keys.forEach { all.remove(it) }
            all[encryptKey] = data
            return all
        }

        /** The user's grayscale bucket, 0..99. */
        @JvmStatic
        fun getGrayBucket(): Int {
            val id = PhoneInfo.userId
            val numeric = id.toLongOrNull()
            return if (numeric != null) (Math.abs(numeric) % 100).toInt() else Math.floorMod(id.hashCode(), 100)
        }

        @JvmStatic
        fun getGroupResult(): Int = getGrayBucket()

        @JvmStatic
        fun getUserGrayscale(): Int = getGrayBucket()

        @JvmStatic
        fun getUserGroup(): Int = getGrayBucket()

        @JvmStatic
        fun getStoreKingCount(): Int = getGrayBucket()
    }
}
