/*
 * Stores SDK log data in three tables reached through DAOs from LogDatabase: real-time app logs,
 * diagnosis logs and daily send/success counters. Each table has its own single-thread executor,
 * so writes to one table run one at a time in the order they were submitted, while the read and
 * count methods run directly on the caller's thread. init must run before anything else, because
 * every field is lateinit. Write failures are either reported to LogManager.exceptionHandling with
 * a code and the JSON of the affected data, or swallowed. Deletions and upload updates of app logs
 * pass the log's clientUnixTime on to LogUploadTimeChange.
 */
package com.velvafen.liblog.business.persistent

import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.entity.db.AppLogEntity
import com.velvafen.liblog.base.entity.db.DiagnosisEntity
import com.velvafen.liblog.base.entity.db.SendSuccessRecord
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.room.DiagnosisLogDao
import com.velvafen.liblog.base.room.LogDatabase
import com.velvafen.liblog.base.room.RealTimeLogDao
import com.velvafen.liblog.base.room.SendSuccessRecordDao
import com.velvafen.liblog.base.utils.CollectionUtil
import com.velvafen.liblog.base.utils.DateUtil
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.base.utils.StringUtil
import com.velvafen.liblog.business.LogManager
import com.velvafen.liblog.config.LogConfig
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class StorageController {

    private lateinit var logDatabase: LogDatabase

    private lateinit var realTimeLogDao: RealTimeLogDao

    private lateinit var diagnosisLogDao: DiagnosisLogDao

    private lateinit var sendSuccessRecordDao: SendSuccessRecordDao

    /**
     * Each executor has one core thread and at most one thread over an unbounded
     * LinkedBlockingQueue, so tasks wait in the queue rather than being rejected, and writes to
     * the same table never overlap.
     */
    private lateinit var tableAppLogWriteExecutor: ThreadPoolExecutor

    private lateinit var tableDiagnosisWriteExecutor: ThreadPoolExecutor

    private lateinit var tableSendSuccessWriteExecutor: ThreadPoolExecutor

    /**
     * Supplies androidId, which StringUtil.generateLogId uses for every id generated here.
     */
    private lateinit var logConfig: LogConfig

    /**
     * Receives the clientUnixTime of app logs after they are deleted or their upload count is
     * updated.
     */
    private lateinit var uploadTimeChange: LogUploadTimeChange

    /**
     * Must be called once before any other method; calling another method first throws
     * UninitializedPropertyAccessException on the lateinit fields.
     */
    fun init(
        logDatabase: LogDatabase,
        logConfig: LogConfig,
        uploadTimeChange: LogUploadTimeChange
    ) {
        PrintLog.printDebug("StorageController 初始化")
        this.logDatabase = logDatabase
        realTimeLogDao = logDatabase.realTimeLogDao()
        diagnosisLogDao = logDatabase.diagnosisLogDao()
        sendSuccessRecordDao = logDatabase.sendSuccessRecordDao()
        tableAppLogWriteExecutor = ThreadPoolExecutor(
            1, 1, 0, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(), ThreadPoolExecutor.DiscardOldestPolicy()
        )
        tableDiagnosisWriteExecutor = ThreadPoolExecutor(
            1, 1, 0, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(), ThreadPoolExecutor.DiscardOldestPolicy()
        )
        tableSendSuccessWriteExecutor = ThreadPoolExecutor(
            1, 1, 0, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(), ThreadPoolExecutor.DiscardOldestPolicy()
        )
        this.logConfig = logConfig
        this.uploadTimeChange = uploadTimeChange
    }

    /**
     * Serializes on the caller's thread but inserts on the app-log executor, so the returned
     * entity can come back before its row exists. Returns null only when serialization fails.
     */
    fun saveIntoAppLog(dataModel: JSONObject): AppLogEntity? {
        val logEntity = AppLogEntity()
        val jsonData = JsonUtil.toJsonString(dataModel)
        if (jsonData != null) {
            logEntity.jsonData = jsonData
            logEntity.uploadCount = 0
            // A new entry starts with uploadCount 0 and a freshly generated logId, which the later
            // update and delete calls match on.
            logEntity.logId = StringUtil.generateLogId(logConfig.androidId)
        } else {
            // At this point logEntity has no jsonData, so the report carries only the entity's
            // default fields.
            LogManager.exceptionHandling?.handle(
                "1209002",
                JsonUtil.toJsonString(logEntity)
            )
            return null
        }
        tableAppLogWriteExecutor.execute {
            try {
                PrintLog.printDebug("插入数据：", logEntity)
                val rowId = realTimeLogDao.insert(logEntity)
                // A row id of zero or less is treated as a failed insert and reported with the
                // same code as a thrown exception.
                if (rowId <= 0) {
                    LogManager.exceptionHandling?.handle(
                        "1209002",
                        JsonUtil.toJsonString(logEntity)
                    )
                }
            } catch (e: Exception) {
                LogManager.exceptionHandling?.handle(
                    "1209002",
                    JsonUtil.toJsonString(logEntity)
                )
            }
        }
        return logEntity
    }

    /**
     * Marks one log as having been uploaded once, by setting its uploadCount to 1 by logId.
     */
    fun updateCurrentUploadLogTime(appLogEntity: AppLogEntity) {
        tableAppLogWriteExecutor.execute {
            try {
                val rowCount = realTimeLogDao.updateUploadCountByLogId(1, appLogEntity.logId)
                PrintLog.printDebug {
                    if (rowCount == 1) {
                        "实时上报失败更新uploadCount成功"
                    } else {
                        "实时上报失败更新uploadCount失败"
                    }
                }
                // Runs even when rowCount is not 1; it is skipped only if the update throws, and
                // that exception is swallowed without a report.
                uploadTimeChange.onChange(appLogEntity.clientUnixTime)
                PrintLog.printDebug {
                    "更新上报完成日志的时间：${appLogEntity.clientUnixTime}"
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Writes back the upload counts of a batch. A row-count mismatch is only logged, not reported,
     * and exceptions are ignored.
     */
    fun updateAppLog(appLogEntities: List<AppLogEntity>) {
        tableAppLogWriteExecutor.execute {
            try {
                PrintLog.printDebug("更新数据：", appLogEntities)
                val rows = realTimeLogDao.updateUploadCountByEntity(appLogEntities)
                PrintLog.printDebug {
                    if (rows == appLogEntities.size) {
                        "更新数据成功"
                    } else {
                        "更新数据失败"
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Deletes by entity. Unlike the logId variants, it does not notify uploadTimeChange.
     */
    fun deleteFromAppLog(appLogEntities: List<AppLogEntity>) {
        tableAppLogWriteExecutor.execute {
            try {
                PrintLog.printDebug("根据Id删除数据：", appLogEntities)
                val rows = realTimeLogDao.deleteByEntity(appLogEntities)
                PrintLog.printDebug("") {
                    if (rows == appLogEntities.size) {
                        "根据Id删除数据成功"
                    } else {
                        "根据Id删除数据失败"
                    }
                }

                // A partial delete is reported with the same code and payload as a thrown
                // exception.
                if (rows != appLogEntities.size) {
                    LogManager.exceptionHandling?.handle(
                        "1209012",
                        JsonUtil.toJsonString(appLogEntities)
                    )
                }
            } catch (e: Exception) {
                LogManager.exceptionHandling?.handle(
                    "1209012",
                    JsonUtil.toJsonString(appLogEntities)
                )
            }
        }
    }

    /**
     * Deletes a single log by its logId and reports its time, for example after an upload has
     * succeeded.
     */
    fun deleteFromAppLogByLogId(logEntity: AppLogEntity) {
        tableAppLogWriteExecutor.execute {
            try {
                PrintLog.printDebug("删除数据 ByLogId：", logEntity)
                val rowCount =
                    realTimeLogDao.deleteByLogId(logEntity.logId)
                // Called before rowCount is checked, so the time is reported even when no row
                // matched.
                uploadTimeChange.onChange(logEntity.clientUnixTime)
                if (rowCount != 1) {
                    LogManager.exceptionHandling?.handle(
                        "1209005",
                        JsonUtil.toJsonString(logEntity)
                    )
                }
                PrintLog.printDebug {
                    if (rowCount == 1) {
                        "删除成功"
                    } else {
                        "删除失败"
                    }
                }
            } catch (e: Exception) {
                LogManager.exceptionHandling?.handle(
                    "1209005",
                    JsonUtil.toJsonString(logEntity)
                )
            }
        }
    }

    /**
     * Batch version of deleteFromAppLogByLogId. It succeeds only if every logId removed exactly
     * one row.
     */
    fun deleteFromAppLogByLogIdList(logEntities: List<AppLogEntity>) {
        tableAppLogWriteExecutor.execute {
            try {
                PrintLog.printDebug("删除数据 ByLogIdList：", logEntities)
                val rowCount =
                    realTimeLogDao.deleteByLogIdList(logEntities.map {
                        it.logId
                    }.toMutableList())
                // Reports the earliest time in the batch; for clientUnixTime values 1500 and 1000,
                // 1000 is sent. When the sequence minimum is null, the current time is used
                // instead.
                uploadTimeChange.onChange(
                    logEntities.asSequence().map { it.clientUnixTime }.min() ?: System
                        .currentTimeMillis()
                )
                if (rowCount != logEntities.size) {
                    LogManager.exceptionHandling?.handle(
                        "1209005",
                        JsonUtil.toJsonString(logEntities)
                    )
                }
                PrintLog.printDebug {
                    if (rowCount == logEntities.size) {
                        "删除成功"
                    } else {
                        "删除失败"
                    }
                }
            } catch (e: Exception) {
                LogManager.exceptionHandling?.handle(
                    "1209005",
                    JsonUtil.toJsonString(logEntities)
                )
            }
        }
    }

    /**
     * Runs on the diagnosis executor, so it stays in order with saveLogIntoDiagnosis and
     * saveMonitorIntoDiagnosis.
     */
    fun deleteFromDiagnosisLog(diagnosisEntities: List<DiagnosisEntity>) {
        tableDiagnosisWriteExecutor.execute {
            try {
                val rows = diagnosisLogDao.deleteByEntity(diagnosisEntities)
                // Any difference between deleted rows and list size, fewer or more, is reported
                // under code 1209022.
                if (rows != diagnosisEntities.size) {
                    LogManager.exceptionHandling?.handle(
                        "1209022",
                        JsonUtil.toJsonString(diagnosisEntities)
                    )
                }
                PrintLog.printDebug {
                    if (rows == diagnosisEntities.size) {
                        "诊断日志删除成功"
                    } else {
                        "诊断日志删除失败"
                    }
                }
            } catch (e: Exception) {
                LogManager.exceptionHandling?.handle(
                    "1209022",
                    JsonUtil.toJsonString(diagnosisEntities)
                )
            }
        }
    }

    /**
     * Outcomes are only logged. Exceptions are swallowed, so a failed delete leaves the records
     * with no report.
     */
    fun deleteSendSuccessRecord(sendSuccessRecords: List<SendSuccessRecord>) {
        tableSendSuccessWriteExecutor.execute {
            try {
                PrintLog.printDebug("根据Id删除SendSuccessRecord数据：", sendSuccessRecords)
                val rows = sendSuccessRecordDao.delete(sendSuccessRecords)
                PrintLog.printDebug {
                    if (rows == sendSuccessRecords.size) {
                        "发送和成功记录删除成功"
                    } else {
                        "发送和成功记录删除失败"
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Copies app logs into the diagnosis table. The conversion runs on the caller's thread and
     * each copy keeps the source logId. An empty list returns before any task is queued.
     */
    fun saveLogIntoDiagnosis(
        appLogEntities: List<AppLogEntity>,
        actionIdKey: String,
        actionDataKey: String
    ) {
        PrintLog.printDebug("日志转换诊断日志：", appLogEntities)
        if (CollectionUtil.isEmpty(appLogEntities)) {
            return
        }
        // The list is built fully before it is handed to the executor, so the task never reads
        // appLogEntities again.
        val diagnosisEntities = ArrayList<DiagnosisEntity>()
        for (realtimeEntity in appLogEntities) {
            val diagnosisEntity = DiagnosisEntity()
            diagnosisEntity.jsonData =
                extractLogData(realtimeEntity, actionIdKey, actionDataKey)
            diagnosisEntity.logId = realtimeEntity.logId
            diagnosisEntities.add(diagnosisEntity)
        }
        tableDiagnosisWriteExecutor.execute {
            try {
                PrintLog.printDebug("保存'日志'到诊断日志表：", diagnosisEntities)
                val rowIds = diagnosisLogDao.insert(diagnosisEntities)
                // The insert returns one row id per stored entity, so a shorter list means some
                // rows were not written.
                if (rowIds.size != diagnosisEntities.size) {
                    LogManager.exceptionHandling?.handle(
                        "1209020",
                        JsonUtil.toJsonString(diagnosisEntities)
                    )
                }
                PrintLog.printDebug {
                    if (rowIds.size == diagnosisEntities.size) {
                        "诊断日志保存成功"
                    } else {
                        "诊断日志保存失败"
                    }
                }
            } catch (e: Exception) {
                LogManager.exceptionHandling?.handle(
                    "1209020",
                    JsonUtil.toJsonString(diagnosisEntities)
                )
            }
        }
    }

    /**
     * Stores a monitoring string as it is, without parsing or checking it, under a newly generated
     * logId.
     */
    fun saveMonitorIntoDiagnosis(monitorData: String) {
        PrintLog.printDebug {
            "'监控'转换诊断日志：$monitorData"
        }
        val diagnosisEntity = DiagnosisEntity()
        diagnosisEntity.jsonData = monitorData
        diagnosisEntity.logId =
            StringUtil.generateLogId(logConfig.androidId)
        tableDiagnosisWriteExecutor.execute {
            try {
                PrintLog.printDebug {
                    "保存'监控'到诊断日志表：$diagnosisEntity"
                }
                val rowId = diagnosisLogDao.insert(diagnosisEntity)
                // As in saveIntoAppLog, a row id of zero or less counts as a failed insert.
                if (rowId <= 0) {
                    LogManager.exceptionHandling?.handle(
                        "1209020",
                        JsonUtil.toJsonString(diagnosisEntity)
                    )
                }
                PrintLog.printDebug {
                    if (rowId > 0) "诊断日志保存成功" else "诊断日志保存失败"
                }
            } catch (e: Exception) {
                LogManager.exceptionHandling?.handle(
                    "1209020",
                    JsonUtil.toJsonString(diagnosisEntity)
                )
            }
        }
    }

    /**
     * Rewrites a log's JSON for the diagnosis table. With actionIdKey "aid", actionDataKey "data",
     * jsonData {"aid":"X"}, uploadCount 2 and logId "L", the result is
     * {"aid":"7700001","data":{"aid":"X","uploadCount":2,"logId":"L"}}.
     */
    private fun extractLogData(
        logEntity: AppLogEntity?,
        actionIdKey: String,
        actionDataKey: String
    ): String? {
        PrintLog.printDebug(
            "转换诊断日志：开始提取log数据，actionIdKey=$actionIdKey, actionDataKey=$actionDataKey, logEntity=",
            logEntity
        )
        // If the entity or its jsonData cannot be parsed, jsonObject is null and that null is
        // passed straight to toJsonString.
        val jsonObject = JsonUtil.toJsonObj(logEntity?.jsonData)
        if (jsonObject != null) {
            val actionId = jsonObject.get(actionIdKey)
            jsonObject[actionIdKey] = "7700001"
            val extractObj = JSONObject()
            extractObj[actionIdKey] = (actionId)
            extractObj["uploadCount"] = (logEntity?.uploadCount ?: 0)
            extractObj["logId"] = (logEntity?.logId)
            // Replaces whatever was stored under actionDataKey in the original log.
            jsonObject[actionDataKey] = (extractObj)
        }
        PrintLog.printDebug("提取后：", jsonObject)
        return JsonUtil.toJsonString(jsonObject)
    }

    /**
     * Adds to the counters of the day that contains timeMill. The day is keyed as "yyyy-MM-dd", so
     * calls on the same date share one row.
     */
    fun upsertSendSuccessRecord(
        sendIncrease: Int,
        successIncrease: Int,
        timeMill: Long = System.currentTimeMillis()
    ) {
        // The select, change and write run as one task on a single thread, so two calls from this
        // class cannot both miss the row and insert the same day twice.
        tableSendSuccessWriteExecutor.execute {
            try {
                PrintLog.printDebug {
                    "插入或者更新数据：sendIncrease=$sendIncrease, successIncrease=$successIncrease, timeMill=$timeMill"
                }
                val day =
                    DateUtil.getDay(timeMill, "yyyy-MM-dd")
                var record = sendSuccessRecordDao.selectByDay(day)
                if (record != null) {
                    // Adds to the stored totals; stored 5 sent and 3 succeeded plus increases of 2
                    // and 1 become 7 and 4.
                    record.send += sendIncrease
                    record.success += successIncrease
                    val rows = sendSuccessRecordDao.update(record)
                    PrintLog.printError {
                        if (rows > 0) "记录更新成功" else "记录更新失败"
                    }
                } else {
                    // First call for a day: the increases become the starting totals of a new row.
                    record = SendSuccessRecord()
                    record.send = sendIncrease
                    record.success = (successIncrease)
                    record.logId =
                        StringUtil.generateLogId(logConfig.androidId)
                    record.day = day
                    val rowId = sendSuccessRecordDao.insert(record)
                    PrintLog.printError {
                        if (rowId >= 0) "记录插入成功" else "记录插入失败"
                    }
                }
                PrintLog.printDebug {
                    "插入或者更新数据后 sendSuccessRecord = $record"
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Reads synchronously without going through the write executor, so writes still queued there
     * are not counted. Any exception yields 0.
     */
    fun readAppLogCount(timeMill: Long): Int {
        return try {
            realTimeLogDao.getTotalCountBefore(timeMill)
        } catch (e: Exception) {
            0
        }
    }

    fun readDiagnosisLogCount(timeMill: Long): Int {
        return try {
            diagnosisLogDao.getTotalCountBefore(timeMill)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Returns at most limit entries older than timeMill. Both a null result and an exception come
     * back as an empty list, so callers cannot tell a failure from an empty table.
     */
    fun findAppLogBeforeTime(timeMill: Long, limit: Int): List<AppLogEntity> {
        return try {
            realTimeLogDao.selectByTime(timeMill, limit) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     * Same contract as findAppLogBeforeTime, applied to the diagnosis table.
     */
    fun findDiagnosisLogBefore(timeMill: Long, limit: Int): List<DiagnosisEntity> {
        return try {
            diagnosisLogDao.selectByTime(timeMill, limit) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     * Has no limit and returns every matching daily record; a null result or an exception gives an
     * empty list.
     */
    fun findSendSuccessRecordBefore(timeMill: Long): List<SendSuccessRecord> {
        return try {
            sendSuccessRecordDao.selectDayBefore(timeMill) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

}
