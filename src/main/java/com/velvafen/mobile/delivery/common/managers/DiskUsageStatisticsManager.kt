/*
 * Measures how much disk space the app uses and reports it at most once per calendar day through
 * AppLogSender. On launch an IO coroutine waits three seconds and checks a stored day-of-year
 * mark. It then gathers sizes, either from the system storage stats service on API 26 and up or by
 * walking the app directories. It always sends a traffic event, and above 1000 MB it also scans
 * for oversized entries and sends a detailed storage event. The day mark is written only after the
 * sends, so a thrown error leaves it unset and the next launch tries again.
 */
package com.velvafen.mobile.delivery.common.managers

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.DadaApplication
import com.pelbeza.commons.tools.DevUtil
import app.util3.EventParams
import app.util3.SharedPrefs
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 磁盘占用情况统计
 */
object DiskUsageStatisticsManager {
    @JvmStatic
    fun onAppLaunch() {
        // Runs on the IO dispatcher because the directory walks and package queries block; the
        // scope is not kept, so nothing cancels it.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                logDebug("delay 3s for app launch")
                // The wait comes before the day check, so even a launch that ends up sending
                // nothing suspends this long first.
                delay(3000)
                logDebug("run query storage usage if today no send data")
                runIfTodayNoSendData {
                    val storageInfo: AppStorageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        logDebug("query storage usage from system service")
                        queryStorageStatsInfo(DadaApplication.getInstance())
                    } else {
                        logDebug("query storage usage from calculate")
                        calculateStorageInfo(DadaApplication.getInstance())
                    }
                    logDebug("query storage usage info " + formatInfo(storageInfo))
                    // 1000L * 1024 * 1024 is 1,048,576,000 bytes; a 1.2 GB total triggers the
                    // scan, flagging files over 5 MB and directories over 50 MB.
                    if (storageInfo.totalSize > 1000L * 1024 * 1024) {
                        logDebug("start query exception file info maxFile = 5M  maxFir = 50M")
                        val exceptionFileList: MutableList<String> =
                            queryExceptionFileOrDir(5L * 1024 * 1024, 50L * 1024 * 1024, DadaApplication.getInstance())
                        logDebug("query exception file list  if total size > 1000M  $exceptionFileList")
                        sendStorageLogNew(storageInfo, exceptionFileList)
                    }
                    sendTrafficLogNow(storageInfo)
                    // Stores today's day of year through the callback from runIfTodayNoSendData;
                    // it comes after both sends, so a throw skips it and the catch below only
                    // logs.
                    it.invoke()
                    logDebug("update tag to local")
                }
            } catch (e: Throwable) {
                logDebug("query storage usage error $e")
            }
        }
    }

    /**
     * Whole-megabyte JSON used only for the debug log.
     */
    private fun formatInfo(info: AppStorageInfo): String {
        return JSONObject()
            .put("totalSize", toMegabytes(info.totalSize))
            .put("dataSize", toMegabytes(info.dataSize))
            .put("cacheSize", toMegabytes(info.cacheSize))
            .put("externalSize", toMegabytes(info.externalSize))
            .put("externalCacheSize", toMegabytes(info.externalCacheSize))
            .toString()
    }

    private fun queryCacheDirSize(context: Context): Long {
        return context.cacheDir?.let {
            calculateDirectorySize(it)
        } ?: 0
    }

    /**
     * The parent of filesDir is the app's private data root, so this total covers files, cache and
     * every other subfolder there.
     */
    private fun queryDataDirSize(context: Context): Long {
        return context.filesDir?.parentFile?.let {
            calculateDirectorySize(it)
        } ?: 0
    }

    /**
     * Adds the base APK and any listed shared library files; paths that do not exist add nothing.
     */
    private fun queryApkSize(context: Context): Long {
        var totalApkBytes = 0L
        try {
            val appInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val apkPath: String = appInfo.applicationInfo.sourceDir
            val apkFile = File(apkPath)
            if (apkFile.exists()) {
                totalApkBytes += apkFile.length()
            }
            var additionalApkPaths: Array<String?>? = null
            if (appInfo.applicationInfo.sharedLibraryFiles != null) additionalApkPaths = appInfo.applicationInfo.sharedLibraryFiles
            if (additionalApkPaths == null) {
                return totalApkBytes
            }
            for (additionalPath in additionalApkPaths) {
                var additionalApkFile = File(additionalPath)
                if (additionalApkFile.exists()) {
                    totalApkBytes += additionalApkFile.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // a failure part way through reports no size at all
            totalApkBytes = 0L
        }
        return totalApkBytes
    }

    private fun queryExternalCacheSize(context: Context): Long {
        return context.externalCacheDir?.let {
            calculateDirectorySize(it)
        } ?: 0
    }

    private fun queryExternalFilesSize(context: Context): Long {
        return context.getExternalFilesDir(null)?.let {
            calculateDirectorySize(it)
        } ?: 0
    }

    /**
     * Fallback below API 26. cacheSize is left out of the total because the cache directory
     * normally sits inside the data root already counted. Any exception yields all zeros, which
     * stays under the threshold, so only the traffic event goes out.
     */
    private fun calculateStorageInfo(context: Context): AppStorageInfo {
        return try {
            val dataSize = queryDataDirSize(context)
            val cacheSize = queryCacheDirSize(context)
            val externalSize = queryExternalFilesSize(context)
            val externalCacheSize = queryExternalCacheSize(context)
            val totalSize = dataSize + externalSize + externalCacheSize + queryApkSize(context)
            AppStorageInfo(
                totalSize = totalSize,
                dataSize = dataSize,
                cacheSize = cacheSize,
                externalSize = externalSize,
                externalCacheSize = externalCacheSize
            )
        } catch (e: Exception) {
            e.printStackTrace()
            AppStorageInfo(0L, 0L, 0L, 0L, 0L)
        }
    }

    private fun logDebug(content: String) = DevUtil.d("DiskUsageStatisticsManager", content)

    /**
     * Lists every directory whose whole subtree exceeds maxDirSize and every file above
     * maxFileSize. Nested large directories each appear: a 60 MB folder inside another both get
     * listed. Null roots collapse to one null, which calculateDirectorySize ignores.
     */
    fun queryExceptionFileOrDir(maxFileSize: Long, maxDirSize: Long, context: Context): MutableList<String> {
        // Both the files and cache parents are the app data directory; duplicates are dropped so
        // that tree is scanned once.
        val filesDir = context.filesDir?.parentFile
        val cacheDir = context.cacheDir?.parentFile
        val externalFilesDir = context.getExternalFilesDir(null)
        val externalCacheDir = context.externalCacheDir
        val exceptionList = mutableListOf<String>()
        listOf(filesDir, cacheDir, externalFilesDir, externalCacheDir).distinct().forEach { dir ->
            calculateDirectorySize(dir) { currentFile, fileSize ->
                if (currentFile.isDirectory && fileSize > maxDirSize) {
                    exceptionList.add("dir::${currentFile.absolutePath} --> ${toMegabytes(fileSize)}MB")
                }
                if (!currentFile.isDirectory && fileSize > maxFileSize) {
                    exceptionList.add("file::${currentFile.absolutePath} --> ${toMegabytes(fileSize)}MB")
                }
            }
        }
        return exceptionList
    }

    /**
     * Returns 0 for null, missing or non-directory input, and a null listFiles counts as empty.
     * The action runs for each child after its size is known, so a directory holding 3 MB and 4 MB
     * files reports 7 MB.
     */
    fun calculateDirectorySize(file: File?, action: (currentFile: File, fileSize: Long) -> Unit = { _, _ -> }): Long {
        var totalSize = 0L
        if (file != null && file.exists() && file.isDirectory) {
            file.listFiles()?.forEach { currentFile ->
                val currentSize = if (currentFile.isDirectory) calculateDirectorySize(currentFile, action) else currentFile.length()
                totalSize += currentSize
                action.invoke(currentFile, currentSize)
            }
        }
        return totalSize
    }

    /**
     * Reads per-uid stats on the default internal volume; unlike calculateStorageInfo, exceptions
     * here reach the catch in onAppLaunch, so the day stays unmarked.
     */
    private fun queryStorageStatsInfo(context: Context): AppStorageInfo {
        val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
        val packageName = context.packageName
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val uid = packageInfo.applicationInfo.uid
        val storageUuid = StorageManager.UUID_DEFAULT
        val storageStat = storageStatsManager.queryStatsForUid(storageUuid, uid)
        // External storage is not broken out here; external fields stay zero and the total is app
        // and data bytes from the system (data bytes already include cache bytes).
        val totalSize = storageStat.appBytes + storageStat.dataBytes
        val dataSize = storageStat.dataBytes
        val cacheSize = storageStat.cacheBytes
        val externalSize: Long = 0
        val externalCacheSize: Long = 0
        return AppStorageInfo(
            totalSize = totalSize,
            dataSize = dataSize,
            cacheSize = cacheSize,
            externalSize = externalSize,
            externalCacheSize = externalCacheSize
        )
    }

    /**
     * Runs the block only when today's day of year differs from the stored one (-1 when never
     * stored). It hands the block a callback that records today, so the block decides when a run
     * counts as sent.
     */
    private fun runIfTodayNoSendData(function: (function: () -> Unit) -> Unit) {
        val spKey = "disk_usage_statistics_send_data_day_key"
        val dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        val lastSendDataDay = SharedPrefs.getInstance().getInt(spKey, -1)
        if (dayOfYear != lastSendDataDay) {
            function.invoke {
                SharedPrefs.getInstance().putInt(spKey, dayOfYear)
            }
        }
    }

    /**
     * Sent on every run that passes the day check: raw bytes in the params and whole megabytes as
     * a string in the extra map.
     */
    private fun sendTrafficLogNow(info: AppStorageInfo) {
        AppLogSender.sendTrafficLog(
            1206667,
            EventParams.of("type", "dataFlow").put("value", info.totalSize).params,
            hashMapOf("value" to toMegabytes(info.totalSize).toString())
        )
    }

    /**
     * The exception list is flattened with toString, for example "[file::/a/b --> 12MB]".
     */
    private fun sendStorageLogNew(info: AppStorageInfo, exceptionFileList: List<String>) {
        AppLogSender.sendLogNew(1202096,
            EventParams.create()
                .put("totalSize", info.totalSize)
                .put("dataSize", info.dataSize)
                .put("cacheSize", info.cacheSize)
                .put("externalSize", info.externalSize)
                .put("externalCacheSize", info.externalCacheSize)
                .put("exceptionFileList", exceptionFileList.toString())
                .params
        )
    }

    /**
     * Integer division truncates: 1,572,864 bytes (1.5 MB) becomes 1.
     */
    private fun toMegabytes(bytes: Long) = (bytes / 1024 / 1024).toInt()

    /**
     * External fields are zero when the sizes come from the system stats path.
     */
    private data class AppStorageInfo(
        val totalSize: Long,
        val dataSize: Long,
        val cacheSize: Long,
        val externalSize: Long,
        val externalCacheSize: Long
    )
}
