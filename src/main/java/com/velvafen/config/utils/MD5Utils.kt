package com.velvafen.config.utils

import java.security.MessageDigest

/**
 * MD5 digests for request signing.
 */
object MD5Utils {

    private val HEX = "0123456789ABCDEF".toCharArray()

    /** Upper-case hex MD5 of the UTF-8 bytes of [data]; an empty string for null. */
    @JvmStatic
    fun encryptMD5ToString(data: String?): String {
        if (data == null) return ""
        val digest = MessageDigest.getInstance("MD5").digest(data.toByteArray(Charsets.UTF_8))
        val out = CharArray(digest.size * 2)
        for (i in digest.indices) {
            val b = digest[i].toInt()
            out[i * 2] = HEX[(b shr 4) and 0xF]
            out[i * 2 + 1] = HEX[b and 0xF]
        }
        return String(out)
    }
}
