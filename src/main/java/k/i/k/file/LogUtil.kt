/*
 * Holds a debug switch that gates logLong and logMessage and stays true until setDebug(false) is
 * called. When the switch is on and message is not null, both methods take message.toString() and
 * walk it in 4000-character segments, so 9000 characters give ranges 0–4000, 4000–8000 and
 * 8000–9000. Any exception raised along the way is caught and printed.
 */
package k.i.k.file

import kotlin.jvm.JvmStatic

object LogUtil {

    @JvmField
    val instance = this

    @JvmStatic
    fun setDebug(isDebug: Boolean) {
        if (isDebug) {
            val message = "LogUtil init isDebug=$isDebug"
        }
        debugEnabled = isDebug
    }

    private var debugEnabled = true

    fun logLong(tag: String?, message: Any?) {
        try {
            if (debugEnabled && message != null) {
                val str = message.toString()
                val segmentSize = 4000
                val length = str.length

                var i = 0
                while (i < length) {
                    var end = i + segmentSize
                    // Clamps the last segment to the end of the text.
                    if (end > length) {
                        end = length
                    }
                    str.substring(i, end)
                    i += segmentSize
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logMessage(tag: String?, message: Any?) {
        try {
            if (debugEnabled && message != null) {
                val str = message.toString()
                val segmentSize = 4000
                val length = str.length
                var i = 0
                while (i < length) {
                    var end = i + segmentSize
                    if (end > length) {
                        end = length
                    }
                    str.substring(i, end)
                    i += segmentSize
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
