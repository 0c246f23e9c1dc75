/*
 * Builds the common request headers and the salted verification hash that NetInterceptor uses.
 */
package com.velvafen.config.data.net

import android.text.TextUtils

import com.velvafen.config.ConfigManager
import com.velvafen.config.utils.MD5Utils

import java.util.HashMap

class PortalHeader {
    companion object {
        fun getHash(data: String?): String? {
            // A null input is concatenated as the text null before the fixed suffix.
            return MD5Utils.encryptMD5ToString(data + "HASH_SALT_PLACEHOLDER")
        }

        /**
         * When set to a non-empty value, this replaces every computed hash.
         */
        var testHash = ""

        @JvmStatic
        fun getVerificationHash(hash: String): String? {
            return if (!TextUtils.isEmpty(testHash))
                testHash
            else getHash(hash)
        }

        @JvmStatic
        fun headerMap(): Map<String, String> {
            val headerMap: MutableMap<String, String> = HashMap()
            // Read fresh on every call, as are the ConfigManager values below.
            headerMap["request-time"] = System.currentTimeMillis().toString()
            headerMap["channel-id"] = "home"
            headerMap["platform"] = "android"
            headerMap["app-name"] = ConfigManager.instance.app_name
            headerMap["City-Id"] = ConfigManager.instance.city_id
            return headerMap
        }
    }
}
