/*
 * Builds log identifiers from a device id and checks string lengths against a limit.
 */
package com.velvafen.liblog.base.utils

import java.util.Random

object StringUtil {
    fun generateLogId(deviceId: String): String {
        // Device id, current milliseconds and a random number from 0 to 9999 are concatenated and
        // then hashed.
        return MD5Util.getMD5(deviceId + System.currentTimeMillis() + random.nextInt(10000))
    }

    fun dataLengthCheck(data: String?, limitLength: Int): Boolean {
        // Null passes, and limit 10 accepts 10 characters but rejects 11.
        return data == null || data.length <= limitLength
    }

    private val random: Random = Random()
}
