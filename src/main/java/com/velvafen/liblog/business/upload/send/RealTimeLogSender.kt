/*
 * Queues log uploads on one background thread so sends run one at a time, in submission order.
 * Each task assembles its entries with uploadCount raised by one and posts them synchronously
 * through HttpSender. On success it deletes the entries from storage, records the success count
 * and notifies the callbacks. On failure it updates the upload time, sends a report to
 * LogManager.exceptionHandling and calls onFailed. At most 128 tasks wait; when the queue is full,
 * overflow is handed to CustomDiscardOldestPolicy.
 */
package com.velvafen.liblog.business.upload.send

import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.entity.db.AppLogEntity
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.thread.CustomDiscardOldestPolicy
import com.velvafen.liblog.base.thread.CustomRunnable
import com.velvafen.liblog.base.utils.CollectionUtil
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.base.utils.MathUtil
import com.velvafen.liblog.business.LogManager
import com.velvafen.liblog.business.upload.LogUploadCallBack
import com.velvafen.liblog.business.upload.RealTimeSendResult

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class RealTimeLogSender constructor(
    private val batchCount: Int,
    private var httpSender: HttpSender,
    private val uploadCallBack: LogUploadCallBack? = null,
    private val realTimeSend: RealTimeSendResult? = null
) {
    //单线程消息发送队列
    //先进先出
    private val singleThreadPool: ThreadPoolExecutor? = ThreadPoolExecutor(
        1, 1,
        0L, TimeUnit.SECONDS,
        LinkedBlockingQueue(128),
        CustomDiscardOldestPolicy(LogManager.exceptionHandling)
    )

    /**
     * Task for one batch; runs on the pool thread and performs network and storage work there.
     */
    private fun createTask(logEntities: List<AppLogEntity>) =
        object : CustomRunnable<List<AppLogEntity>>(logEntities) {
            override fun run() {
                if (logEntities.isNullOrEmpty()) return
                // The increment of 1 counts this attempt in the uploadCount that is sent.
                val jsonData = httpSender.assembleData(logEntities, 1)
                val responseBody = httpSender.postSync(jsonData)
                // A null response counts as a failure as well as a response that is not ok.
                if (responseBody != null && responseBody.isOk) {
                    //发送成功,从数据库删除
                    LogManager.instance.storageController.deleteFromAppLogByLogIdList(logEntities)
                    //更新发送成功的数据
                    LogManager.instance.storageController.upsertSendSuccessRecord(0, logEntities.size)
                    uploadCallBack?.onSuccess(responseBody, jsonData)
                } else {
                    //失败后，更新最后发送时间
                    LogManager.instance.storageController.updateCurrentUploadLogTime(logEntities[0])
                    // Only logEntities[0] is passed to updateCurrentUploadLogTime above, while the
                    // report carries the whole batch serialized as JSON.
                    LogManager.exceptionHandling?.handle(
                        "1209004",
                        JsonUtil.toJsonString(logEntities)
                    )
                    uploadCallBack?.onFailed(responseBody, jsonData)
                }
            }
        }


    //开启一个任务，发送一条日志
    fun sendLog(logEntity: AppLogEntity) {
        PrintLog.printDebug("发送数据: ", logEntity)
        // The entry is only queued here; the upload happens later on the pool thread.
        singleThreadPool?.execute(createTask(logEntity))
    }

    /**
     * Single-entry task; unlike the batch task, it also notifies realTimeSend on success and
     * includes the server's error fields in the failure report.
     */
    private fun createTask(logEntity: AppLogEntity) =
        object : CustomRunnable<AppLogEntity>(logEntity) {
            override fun run() {
                val jsonData = httpSender.assembleData(mutableListOf(logEntity), 1)
                val responseBody = httpSender.postSync(jsonData)
                if (responseBody != null && responseBody.isOk) {
                    //发送成功,从数据库删除
                    LogManager.instance.storageController.deleteFromAppLogByLogId(logEntity)
                    PrintLog.printDebug("发送成功：", logEntity)
                    //更新发送成功的数据
                    LogManager.instance.storageController.upsertSendSuccessRecord(0, 1)
                    realTimeSend?.onSuccess()
                    uploadCallBack?.onSuccess(responseBody, jsonData)
                } else {
                    //失败后，更新最后发送时间
                    LogManager.instance.storageController.updateCurrentUploadLogTime(logEntity)
                    // The report is an object with the sent JSON as source plus errorCode and
                    // errorMsg, which stay null when no response came back.
                    LogManager.exceptionHandling?.handle("1209004", JsonUtil.toJsonString(JSONObject().apply {
                        put("source", jsonData)
                        put("errorCode", responseBody?.errorCode)
                        put("errorMsg", responseBody?.errorMsg)
                    }))
                    PrintLog.printDebug("发送失败：", logEntity)
                    uploadCallBack?.onFailed(responseBody, jsonData)
                }
            }
        }

    //开启一个任务，发送多条日志
    fun sendLog(logEntities: List<AppLogEntity>) {
        // A null or empty list queues nothing.
        if (CollectionUtil.isEmpty(logEntities)) {
            return
        }

        //分批次发送
        val batches: Int = MathUtil.calculateMultiple(logEntities.size, batchCount)
        for (i in 0 until batches) {
            // The end index is clamped to size so the last batch can be shorter; e.g. 25 entries
            // with batchCount 10 give batch 2 as 20 until 25. Each sublist is a view of
            // logEntities, so the caller must not change that list while tasks are pending.
            val subList = logEntities.subList(
                i * batchCount,
                if (i * batchCount + batchCount > logEntities.size) logEntities.size else i * batchCount + batchCount
            )
            if (CollectionUtil.isEmpty(subList)) {
                continue
            }
            // Each batch is its own task, so one batch can fail while the others still succeed.
            singleThreadPool?.execute(createTask(subList))
        }
    }
}
