/*
 * Computes an HMAC-MD5 of a UTF-8 message under a UTF-8 key and returns it as lowercase hex; a
 * null message is signed as empty.
 */
package app.tts

import java.nio.charset.StandardCharsets
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HmacSigner {
    fun hmacMd5(message: String?, key: String): String {
        // An empty key, like any exception thrown below, yields an empty string.
        if (key.isEmpty()) {
            return ""
        }

        return try {
            val messageText = message.orEmpty()
            val signingKey = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "HmacMD5")
            val mac = Mac.getInstance("HmacMD5")
            mac.init(signingKey)
            mac.doFinal(messageText.toByteArray(StandardCharsets.UTF_8)).toHex()
        } catch (_: Exception) {
            ""
        }
    }

    fun ByteArray.toHex(): String {
        val builder = StringBuilder()
        for (value in this) {
            // Masking gives 0..255 and the padding makes two characters per byte: -1 becomes ff,
            // 10 becomes 0a.
            val hex = Integer.toHexString(value.toInt() and 0xFF)
            if (hex.length == 1) {
                builder.append('0')
            }
            builder.append(hex)
        }
        return builder.toString().lowercase()
    }
}
