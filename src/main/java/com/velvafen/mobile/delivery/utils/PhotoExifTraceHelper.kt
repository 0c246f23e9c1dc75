/*
 * Writes capture time, location and altitude into an EXIF copy of each photo and reports how each
 * write went, keyed by the photo's local path. addExifTask starts a background write and stores a
 * pending task in the shared map. awaitAllExifTasks later collects each result and picks the path
 * to upload. bindOssUrls and sendPendingDataPoint then attach the uploaded URL and send one report
 * per path, removing the task. The original photo file is only read, and all tags go into a
 * separately named copy.
 */
package com.velvafen.mobile.delivery.utils

import app.common.permission.PhotoPendingTask
import app.util3.RemoteConfig
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.pojo.PhoneInfo
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.exifinterface.media.ExifInterface
import kotlinx.coroutines.Dispatchers

/**
 * 照片 EXIF 写入与数据点链路。
 *
 * 使用方式：
 * - 需要 EXIF 链路时创建：`helper = PhotoExifTraceHelper.createIfEnabled(scope)`
 * - 拍照添加后：`helper?.addExifTask(localPath, bizParams)`
 * - 关闭时：`helper?.cancelExifTask(localPath)`
 * - 上传前：`helper?.awaitAllExifTasks(paths)` 拿到要上传的路径
 * - 上传成功后：`helper?.bindOssUrls(paths, ossUrls)`
 * - 接口回调成功后：`helper?.sendPendingDataPoint(pathsToReport)`
 */
class PhotoExifTraceHelper(
    private val scope: CoroutineScope
) {

    /**
     * Both switches are read from RemoteConfig on every call, not cached, so a change takes effect
     * at the next check.
     */
    companion object HelperFactory {
        fun isTraceSwitchOn(): Boolean {
            return RemoteConfig.instance.getInt(
                "a_photo_exif_trace_switch",
                1
            ) == 1
        }

        fun isWriteSwitchOn(): Boolean {
            return RemoteConfig.instance.getInt(
                "a_photo_exif_write_switch",
                1
            ) == 1
        }

        fun isAnySwitchOn(): Boolean = isTraceSwitchOn() || isWriteSwitchOn()

        /**
         * Returns null when both switches are off or there is no scope, so callers chain every
         * call with ?.
         */
        fun createIfEnabled(scope: CoroutineScope?): PhotoExifTraceHelper? {
            return if (isAnySwitchOn() && scope != null) PhotoExifTraceHelper(scope) else null
        }
    }

    /**
     * Shared across the IO write jobs and the Default-dispatcher jobs, hence the synchronized
     * wrapper; an entry lives from addExifTask until cancelExifTask or sendPendingDataPoint
     * removes it.
     */
    private val tasks: MutableMap<String, PhotoPendingTask> =
        Collections.synchronizedMap(LinkedHashMap<String, PhotoPendingTask>())

    /**
     * 拍照时只写 EXIF；点位由 [sendPendingDataPoint] 上报。
     */
    fun addExifTask(photoPath: String, bizParams: Map<String, Any?>?) {
        // Blank paths are never stored, so writeExif's blank check cannot be reached from here.
        if (photoPath.isBlank()) return
        // async starts the write at once, so it usually runs while the user keeps shooting; the
        // cast only narrows the map's value type.
        val task = PhotoPendingTask(
            localPath = photoPath,
            exifDeferred = scope.async(Dispatchers.IO) {
                // 这里只做 EXIF 写入，不上报数据点
                @Suppress("UNCHECKED_CAST")
                (writeExif(photoPath, bizParams) as Map<String, Any>)
            },
            dataPointTask = { path, traceMap -> sendRealTimeLog(path, traceMap) }
        )
        // A repeated path replaces the earlier entry in the map.
        tasks[photoPath] = task
    }

    /**
     * 取消指定照片的链路并从收集池移除。
     */
    fun cancelExifTask(photoPath: String) {
        if (photoPath.isBlank()) return
        // Removing first means a later awaitAllExifTasks treats the path as untracked and returns
        // it unchanged.
        tasks.remove(photoPath)?.exifDeferred?.cancel()
    }

    /**
     * 等待 EXIF 写入链路完成，并返回需要上传的路径列表（写入成功时为复制后的 EXIF 文件路径）。
     *
     * @return 要上传的路径列表，与 [photoPaths] 一一对应
     */
    suspend fun awaitAllExifTasks(photoPaths: List<String>): List<String> =
        withContext(Dispatchers.Default) {
            // The output keeps input order and size, so index i always answers photoPaths[i].
            val result = ArrayList<String>(photoPaths.size)
            for (path in photoPaths) {
                val task = tasks[path]
                if (task == null) {
                    result += path
                    continue
                }
                // A failed or cancelled write falls back to a map whose uploadPath is the original
                // file, so the upload still proceeds with the untagged photo.
                val traceMap = try {
                    task.exifDeferred.await()
                } catch (t: Throwable) {
                    mutableMapOf<String, Any?>(
                        "url" to task.localPath,
                        "uploadPath" to task.localPath,
                        "writeSuccess" to false,
                        "errorMsg" to (t.message ?: "")
                    )
                }
                @Suppress("UNCHECKED_CAST")
                task.traceMap = traceMap as Map<String, Any>
                // Set to the copy's path only after a successful write; otherwise it is the
                // original path, and a map without the key also yields the input path.
                val uploadPath = traceMap["uploadPath"] as? String
                result += uploadPath ?: path
            }
            result
        }

    /**
     * OSS 上传完成后补齐映射：本地路径 -> ossUrl。
     *
     * 注意：调用方必须保证 [ossUrls] 与 [photoPaths] 顺序一致。
     */
    fun bindOssUrls(photoPaths: List<String>, ossUrls: List<String?>?) {
        // Runs asynchronously, so the URLs are stored some time after this method returns.
        scope.launch(Dispatchers.Default) {
            if (ossUrls.isNullOrEmpty()) return@launch
            // Pairs by index: for paths [a, b] and URLs [u, null], only a gets u; paths beyond the
            // URL list are left unbound.
            photoPaths.forEachIndexed { index, path ->
                val finalOssUrl = ossUrls.getOrNull(index)
                if (finalOssUrl != null) {
                    tasks[path]?.ossUrl = finalOssUrl
                }
            }
        }
    }

    /**
     * 业务接口回调后上报数据点：对指定路径发送点位并从收集池移除。
     * 开关关闭时不发送、不移除。
     */
    fun sendPendingDataPoint(photoPaths: List<String>) {
        scope.launch(Dispatchers.Default) {
            // Returning before any removal keeps the tasks in the map while tracing is off.
            if (!isTraceSwitchOn()) return@launch
            photoPaths.forEach { path ->
                val task = tasks.remove(path) ?: return@forEach
                val finalOssUrl = task.ossUrl ?: return@forEach
                val traceMap = task.traceMap ?: return@forEach
                task.dataPointTask(finalOssUrl, traceMap)
            }
        }
    }

    /**
     * Always returns a map rather than throwing to the caller; for example, a missing file yields
     * writeSuccess false and errorMsg "file not exists", and the failure log is not sent.
     */
    suspend fun writeExif(photoPath: String, bizParams: Map<String, Any?>?): Map<String, Any?> =
        withContext(Dispatchers.IO) {
            if (photoPath.isBlank()) return@withContext emptyMap<String, Any?>()
            val info =
                runCatching { createInitialInfo(photoPath, bizParams) }.getOrElse {
                    mutableMapOf()
                }
            try {
                val file = File(photoPath)
                if (!file.exists()) {
                    info["writeSuccess"] = false
                    info["errorMsg"] = "file not exists"
                    info
                } else if (!isWriteSwitchOn()) {
                    info["writeSuccess"] = false
                    info["errorMsg"] = "exif write switch closed"
                    info
                } else {
                    // Fails only when the file has no parent directory; the throw is turned into a
                    // failure result below.
                    val dst = exifCopyFile(file) ?: throw IllegalStateException("create exif copy file failed")
                    // 复制到副本文件后再写
                    file.copyTo(dst, overwrite = true)
                    val exif = ExifInterface(dst.absolutePath)
                    // The time was formatted as "yyyy:MM:dd HH:mm:ss", the layout EXIF date tags
                    // use.
                    val time = info["time"] as String
                    val lat = info["lat"] as Double
                    val lng = info["lng"] as Double
                    val altitude = info["altitude"] as Double
                    exif.setAttribute("DateTime", time)
                    exif.setAttribute("DateTimeOriginal", time)
                    exif.setAttribute("DateTimeDigitized", time)
                    exif.setLatLong(lat, lng)
                    exif.setAltitude(altitude)
                    exif.saveAttributes()
                    info["uploadPath"] = dst.absolutePath
                    info["writeSuccess"] = true
                    info
                }
            } catch (e: Exception) {
                info["writeSuccess"] = false
                info["errorMsg"] = e.message ?: ""
                // 仅失败时上报
                runCatching {
                    AppLogSender.sendLogNew(
                        1106446,
                        info
                    )
                }
                info
            }
        }

    // 初始信息：拍摄时间、经纬度、海拔及业务参数，写入状态默认失败
    private fun createInitialInfo(photoPath: String, bizParams: Map<String, Any?>?): MutableMap<String, Any?> {
        // Values are captured when the task is created, so time and location reflect the moment of
        // capture, not of upload.
        return mutableMapOf(
            "url" to photoPath,
            "time" to SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault()).format(Date()),
            "lat" to roundToSixDecimals(PhoneInfo.lat),
            "lng" to roundToSixDecimals(PhoneInfo.lng),
            "altitude" to roundToSixDecimals(PhoneInfo.locationInfo?.altitude ?: 0.0),
            "bizParams" to bizParams,
            "uploadPath" to photoPath,
            "writeSuccess" to false,
            "errorMsg" to null
        )
    }

    // 保留 6 位小数
    private fun roundToSixDecimals(value: Double): Double {
        return "%.6f".format(Locale.US, value).toDouble()
    }

    private fun sendRealTimeLog(url: String, traceMap: Map<String, Any?>) {
        // Entries with non-String keys are dropped.
        val bizParamsData = LinkedHashMap<String, Any?>()
        (traceMap["bizParams"] as? Map<*, *>)?.forEach { (k, v) ->
            if (k is String) bizParamsData[k] = v
        }
        // Business params go in first, so the fixed keys below override any business key of the
        // same name; url here is the OSS URL, not the local path.
        val data = LinkedHashMap<String, Any?>().apply {
            putAll(bizParamsData)
            put("url", url)
            put("time", traceMap["time"])
            put("lat", traceMap["lat"])
            put("lng", traceMap["lng"])
            put("altitude", traceMap["altitude"])
            put("writeSuccess", traceMap["writeSuccess"])
            put("errorMsg", traceMap["errorMsg"])
        }
        AppLogSender.setRealTimeLog("1006754", data)
    }

    private fun exifCopyFile(file: File): File? {
        val parent = file.parentFile ?: return null
        // 保留原始扩展名
        val ext = file.extension.takeIf { it.isNotBlank() }?.let { ".$it" } ?: ""
        // For /dir/IMG_1.jpg this gives /dir/IMG_1_exif_<millis>.jpg, and a file without an
        // extension gets no suffix; the timestamp gives each call a new name.
        return File(parent, "${file.nameWithoutExtension}_exif_${System.currentTimeMillis()}$ext")
    }

}
