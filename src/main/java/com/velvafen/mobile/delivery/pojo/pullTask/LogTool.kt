/*
 * Sends exception stack traces to the remote log channel and, in debug builds, also appends text
 * to files in the external cache directory. The update overloads render the trace behind a
 * formatted timestamp and hand it to upload, which calls AppLogSender and then logToFile when
 * DevUtil.isDebug() is true. logToFile and writeToFile each check debug mode themselves, so direct
 * calls in release builds write nothing.
 */
package com.velvafen.mobile.delivery.pojo.pullTask

import app.map.geo.MapNavigator
import app.util3.AppContextHolder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.tools.DevUtil
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.io.StringWriter

object LogTool {
    @JvmStatic
    fun update(logId: Int, ex: Throwable) {
        val errors = StringWriter()
        ex.printStackTrace(PrintWriter(errors))
        upload(logId, MapNavigator.formatTime(System.currentTimeMillis()) + errors.toString())
    }

    @JvmStatic
    fun update(logId: Int, e: Exception) {
        val errors = StringWriter()
        e.printStackTrace(PrintWriter(errors))
        upload(logId, MapNavigator.formatTime(System.currentTimeMillis()) + errors.toString())
    }

    private fun upload(logId: Int, msg: String) {
        AppLogSender.sendLogNew(logId, msg)
        if (DevUtil.isDebug()) {
            logToFile(msg)
        }
    }

    @JvmStatic
    fun logToFile(msg: String) {
        if (DevUtil.isDebug()) {
            // The !! throws if the external cache directory is unavailable; the file is LOG.txt at
            // that directory's root.
            val sb = StringBuilder().append(AppContextHolder.getContext().externalCacheDir!!.path).append(LOG_PATH_2)
            val path = sb.toString()
            val file = File(path)
            if (!file.exists()) {
                file.createNewFile()
            }
            // Append mode means each call adds a block framed by separator lines and leaves
            // earlier entries in place.
            val fw = FileWriter(path, true)
            fw.append("========================\n")
            fw.append(MapNavigator.formatTime(System.currentTimeMillis())).append("\n")
            fw.append(msg).append("\n")
            fw.append("========================\n").append("\n")
            fw.flush()
            fw.close()
        }
    }

    @JvmStatic
    fun writeToFile(msg: String) {
        if (DevUtil.isDebug()) {
            val sb = StringBuilder().append(AppContextHolder.getContext().externalCacheDir!!.path).append(LOG_PATH)
            val path = sb.toString()
            val file = File(path)
            if (!file.exists()) {
                file.createNewFile()
            }
            // Appends to a separate file, named by LOG_PATH, with only a timestamp line and the
            // message, without separator lines.
            val fw = FileWriter(path, true)
            fw.append(MapNavigator.formatTime(System.currentTimeMillis())).append("\n")
            fw.append(msg).append("\n")
            fw.flush()
            fw.close()
        }
    }

    private const val LOG_PATH = "/DADA_PUSH_LOG.txt"
    private const val LOG_PATH_2 = "/LOG.txt"
}
