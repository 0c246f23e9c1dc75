/*
 * Singleton that, when config.open is 1, builds log records with DataCollect, writes them through
 * DataSave into cacheDir/log_recycle, and uploads them with DataUpload on its own HandlerThread.
 * init is synchronized and skips any config whose toString matches the current one; a config with
 * open other than 1 tears everything down through close. Uploads run only when checkNeedUpload
 * matches the user, model and device lists; otherwise the handler thread is quit. logE, logI and
 * updateUserInfo do nothing until open is set. Each scheduled run starts a new file, uploads, and
 * reschedules itself every uploadInterval hours.
 */
package com.velvafen.log.recycle

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import com.velvafen.log.recycle.collect.DataCollect
import com.velvafen.log.recycle.entity.RecycleConfig
import com.velvafen.log.recycle.entity.UserInfo
import com.velvafen.log.recycle.interfaces.FileUpload
import com.velvafen.log.recycle.save.DataSave
import com.velvafen.log.recycle.upload.DataUpload
import com.velvafen.log.recycle.util.DateUtil
import java.io.File

class LogRecycleManager private constructor() {
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    private var open = false

    // 日志采集
    private var dataCollect: DataCollect? = null

    // 保存所有的日志配置
    private var config: RecycleConfig? = null

    // 保存用户信息
    private var userInfo: UserInfo? = null

    // 日志保存管理
    private var dataSave: DataSave? = null

    // 日志上传管理
    private var dataUpload: DataUpload? = null

    // 定时任务
    private var scheduleRunnable = Runnable { scheduleUpload() }

    // 是否需要上传本地日志
    private var needUpload = false

    @Synchronized
    fun init(context: Context, config: RecycleConfig, userInfo: UserInfo, fileUpload: FileUpload?) {
        "start init open = $open needUpload = $needUpload".debugPrint()
        "config = $config, userInfo = $userInfo".debugPrint()

        // 配置相同，不处理
        if (TextUtils.equals(config.toString(), this.config?.toString())) return
        if (config.open == 1) {
            this.config = config
            this.userInfo = userInfo

            // Existing helpers are reused and updated, so a changed config keeps the same
            // instances.
            dataCollect = dataCollect?.also { it.update(config) } ?: DataCollect(config)
            dataSave = dataSave?.also {
                // fileSize is in megabytes; for example, 2 gives 2 * 1024 * 1024 = 2097152 bytes.
                it.setMaxLength((config.fileSize * 1024 * 1024).toInt())
            } ?: DataSave(context, (config.fileSize * 1024 * 1024).toInt(), { upload() }) {
                dataCollect?.assembleData(Level.ALL, Module.ALL.value, "", (this.userInfo ?: "").toString()) ?: ""
            }
            dataUpload = dataUpload?.also {
                it.fileUpload = fileUpload
            } ?: DataUpload(context, fileUpload)

            open = true
            // Days to milliseconds as a Float; for example, 3 days gives 3 * 24 * 3600000 =
            // 259200000 ms.
            deleteExpireFile(context, config.dayOfFileExpire * 24 * 3600000F)
            needUpload = checkNeedUpload(config, userInfo)
            "needUpload: $needUpload".debugPrint()
            // A running thread waits a full interval before the next run, while a new thread runs
            // at once with a delay of 0.
            if (needUpload) {
                if (handlerThread != null) {
                    handler?.removeCallbacks(scheduleRunnable)
                    // uploadInterval is in hours; for example, 0.5 gives 1800000 ms.
                    handler?.postDelayed(scheduleRunnable, (config.uploadInterval * 3600000F).toLong())
                } else {
                    handlerThread = HandlerThread("logRecycle")
                    handlerThread!!.start()
                    handler = Handler(handlerThread!!.getLooper())
                    handler?.postDelayed(scheduleRunnable, 0)
                }
            } else {
                quitHandle()
            }
        } else {
            if (open) close()
        }
        "end init open = $open needUpload = $needUpload".debugPrint()
    }

    /**
     * All three lists must contain "all" or the user's own value; a null list never matches, so
     * the result is false.
     */
    private fun checkNeedUpload(config: RecycleConfig, userInfo: UserInfo): Boolean {
        if (config.needUpload == 1) {
            if (config.userIds?.contains(Constant.ALL) == true
                || config.userIds?.contains(userInfo.userId) == true) {
                if (config.models?.contains(Constant.ALL) == true
                    || config.models?.contains(userInfo.model) == true) {
                    if (config.deviceIds?.contains(Constant.ALL) == true
                        || config.deviceIds?.contains(userInfo.deviceId) == true) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun close() {
        open = false
        config = null
        userInfo = null
        dataCollect = null
        dataSave?.destroy()
        dataSave = null
        dataUpload = null
        quitHandle()
    }

    /**
     * 删除过期文件
     */
    private fun deleteExpireFile(context: Context, expireTimeMill: Float?) {
        // Returns without deleting anything when the manager is closed.
        if (!open || expireTimeMill == null) return
        val logDir = File(context.cacheDir, Constant.LOG_DIR)
        if (!logDir.exists() || !logDir.isDirectory) return
        "logDir.size = ${logDir.listFiles()?.size}".debugPrint()
        logDir.listFiles()?.forEach {
            try {
                // The part of the name before ".txt" is parsed as a date; a name that fails to
                // parse is logged and the file is kept.
                val time = DateUtil.parseDateString(it.name.split(Constant.TXT)[0])
                if (time < System.currentTimeMillis() - expireTimeMill) {
                    "deleteExpireFile ${it.name}: ${it.delete()}".debugPrint()
                }
            } catch (e: Exception) {
                "deleteExpireFile error: ${e.message}".debugPrint()
            }
        }
    }

    private fun quitHandle() {
        handler?.removeCallbacks(scheduleRunnable)
        handler = null
        // quitSafely lets messages that are already due finish before the looper stops.
        handlerThread?.quitSafely()
        handlerThread = null
    }

    private fun scheduleUpload() {
        if (!open || !needUpload) return
        // DataSave is asked to switch to a new file before the upload starts.
        dataSave?.needSaveToNewFile()
        upload()
        handler?.removeCallbacks(scheduleRunnable)
        // Falls back to 1 hour when config has been cleared.
        handler?.postDelayed(scheduleRunnable, ((config?.uploadInterval ?: 1F) * 3600000).toLong())
    }

    private fun upload() {
        if (!open || !needUpload) return
        // DataUpload gets a lambda that returns DataSave's current file.
        dataUpload?.uploadCache {
            dataSave?.getCurrentFile()
        }
    }

    fun updateUserInfo(userInfo: UserInfo) {
        if (!open) return
        this.userInfo = userInfo
        // The user info record is saved with an empty module and tag.
        dataCollect?.assembleData(Level.ALL, "", "", userInfo.toString())?.let {
            dataSave?.save(it)
        }
    }

    fun logE(module: Module, tag: String? = "", stringData: String? = "") {
        if (!open) return
        dataCollect?.assembleData(Level.ERROR, module.value, tag ?: "", stringData ?: "")?.let {
            dataSave?.save(it)
        }
    }

    fun logI(module: Module, tag: String? = "", stringData: String? = "") {
        if (!open) return
        dataCollect?.assembleData(Level.NORMAL, module.value, tag ?: "", stringData ?: "")?.let {
            dataSave?.save(it)
        }
    }

    object LogRecycleManagerWrapper {
        /**
         * Created when LogRecycleManagerWrapper is first accessed, and shared by every caller of
         * instance.
         */
        val INSTANCE = LogRecycleManager()
    }

    companion object {
        val instance: LogRecycleManager
            get() = LogRecycleManagerWrapper.INSTANCE
    }
}
