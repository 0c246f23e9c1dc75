/*
 * Singleton entry point of the logging library. init must run first with a non-null config,
 * because it builds the collect, storage and upload controllers. Until then every other public
 * method does nothing, and getCurRefPageName returns null. A real-time log goes through three
 * steps: collectController assembles the data, storageController counts and saves it, then
 * uploadController sends the saved entity. The storage and upload controllers share
 * currentUploadLogTime: the storage callback writes it, and the upload callback reads it.
 */
package com.velvafen.liblog.business

import android.app.Application
import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.entity.PageNameWrapper
import com.velvafen.liblog.base.entity.db.AppLogEntity
import com.velvafen.liblog.base.enumerate.LogType
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.room.LogDatabase
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.business.collect.CollectController
import com.velvafen.liblog.business.collect.CustomAutoSendPvInterface
import com.velvafen.liblog.business.persistent.LogUploadTimeChange
import com.velvafen.liblog.business.persistent.StorageController
import com.velvafen.liblog.business.upload.RequestBodyBuildInterface
import com.velvafen.liblog.business.upload.ScheduleLogStartTime
import com.velvafen.liblog.business.upload.UploadController
import com.velvafen.liblog.config.LogConfig

class LogManager private constructor() {

    companion object {
        /**
         * Taken from the holder object, so all callers share the same LogManager.
         */
        @JvmStatic
        val instance: LogManager = LogManagerWrapper.INSTANCE

        // 异常数据的处理方式
        internal var exceptionHandling: ExceptionHandling? = null
    }

    object LogManagerWrapper {
        val INSTANCE = LogManager()
    }

    /**
     * Reading this before a successful init throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    private var isInitial = false
    internal lateinit var collectController: CollectController
        private set
    internal lateinit var storageController: StorageController
        private set
    private lateinit var uploadController: UploadController
    private var logConfig: LogConfig? = null
    /**
     * Starts at the time of construction, is replaced whenever storage reports a new upload time,
     * and is read back by the upload scheduler.
     */
    internal var currentUploadLogTime: Long = System.currentTimeMillis()

    /**
     * Becomes true only at the end of a successful init, so it also guards all the lateinit
     * controllers.
     */
    private fun checkInit(): Boolean {
        return isInitial
    }

    /**
     * 收集到数据，并将需要上传的数据存储到应用内log表
     *
     * @param dataModel 需要收集的内容
     */
    private fun persistData(dataModel: JSONObject): AppLogEntity? {
        // 1.正常收集一条数据，则计数+1
        storageController.upsertSendSuccessRecord(1, 0)

        // 2.添加log到内库
        return storageController.saveIntoAppLog(dataModel)
    }

    /**
     * 实时发送，没收集一条发送一条，先存后发
     *
     * @param logEntity 一条完整的log日志
     */
    private fun sendData(logEntity: AppLogEntity?) = logEntity?.run {
        // Runs only when persistData produced a non-null entity, so a failed save sends nothing.
        uploadController.sendRealTimeLog(this)
    }

    fun getCurRefPageName(): PageNameWrapper? {
        if (checkInit()) {
            val curPageName = collectController.curPageName
            val refPageName = collectController.refPageName
            // The first wrapper field is always left null here, and only the current and referring
            // page names are filled.
            return PageNameWrapper(null, curPageName, refPageName)
        }
        return null
    }

    /**
     * 初始化日志收集、上传、入库
     */
    fun init(
        application: Application,
        logDatabase: LogDatabase,
        logConfig: LogConfig?,
        handling: ExceptionHandling? = null
    ) {
        PrintLog.printDebug("LogManager 开始初始化")
        // A null config returns before anything is assigned, so the manager stays uninitialised
        // and later calls are ignored.
        logConfig ?: return
        this.logConfig = logConfig
        this.application = application
        exceptionHandling = handling

        collectController = CollectController()
        collectController.init(
            application, logConfig.logBuilder,
            logConfig.autoSendPvInterface, logConfig.limitLength
        )

        storageController = StorageController()
        // Lets storage push a new upload start time into currentUploadLogTime.
        storageController.init(logDatabase, logConfig, uploadTimeChange = object : LogUploadTimeChange {
            override fun onChange(timeMill: Long) {
                currentUploadLogTime = timeMill
            }
        })

        uploadController = UploadController()
        // Lets the upload scheduler pull the latest start time without holding a reference to
        // storage.
        uploadController.init(logConfig, logConfig.requestBodyBuild, object : ScheduleLogStartTime {
            override fun getLogStartTime(): Long {
                return currentUploadLogTime
            }
        })
        // Set last, so an exception thrown while building a controller leaves the manager marked
        // uninitialised.
        isInitial = true
        PrintLog.printDebug("LogManager 初始化成功")
    }

    /**
     * 保存到数据库
     */
    fun saveIntoDiagnosis(monitorType: String, monitorData: JSONObject?) {
        if (checkInit()) {
            // Monitor data is always tagged TYPE_API and has no page names.
            val data = collectController.checkAndAssembleData(
                LogType.TYPE_API, monitorType, monitorData, null, null
            )
            // Saved only when serialisation succeeds, because a null string is dropped quietly.
            JsonUtil.toJsonString(data)?.run {
                storageController.saveMonitorIntoDiagnosis(this)
            }
        }
    }

    /**
     * 收集数据、入库并实时发送
     */
    fun sendRealTimeLog(
        type: LogType,
        actionId: String?,
        actionData: JSONObject?,
        curPageName: String?,
        refPageName: String?
    ) {
        PrintLog.printDebug("sendRealTimeLog 开始发送数据")
        if (checkInit()) {
            val data = collectController.checkAndAssembleData(
                type, actionId, actionData, curPageName, refPageName
            )
            // If the assembler returns null, nothing is counted, stored or sent.
            data?.run {
                sendData(persistData(this))
            }
        }
    }

    fun setAutoSendPvInterface(autoSendPv: CustomAutoSendPvInterface) {
        if (checkInit()) {
            // Ignored before init, so it must be called after init to take effect.
            collectController.customAutoSendPvImpl = autoSendPv
        }
    }

    fun setCurRefPageName(pageNameWrapper: PageNameWrapper?) {
        if (checkInit()) {
            // A name is overwritten only when it is non-null, so a null field or a null wrapper
            // keeps the previous value.
            if (pageNameWrapper?.curPageName != null) {
                collectController.curPageName = pageNameWrapper.curPageName
            }
            if (pageNameWrapper?.prePageName != null) {
                collectController.refPageName = pageNameWrapper.prePageName
            }
        }
    }

    fun setRequestBodyBuildInterface(requestBodyBuild: RequestBodyBuildInterface) {
        if (checkInit()) {
            uploadController.setRequestBodyBuild(requestBodyBuild)
        }
    }
}
