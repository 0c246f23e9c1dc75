/*
 * Uploads stored app logs in batches and reports whether the round went well. startSend counts
 * entries up to a time bound and derives the number of batches, and upload fetches, posts and
 * clears each batch. When a batch fails, each of its entries has its uploadCount raised; entries
 * that reach maxUpload are moved into diagnosis storage through saveLogIntoDiagnosis, and the rest
 * are updated in place. Three network failures in a row stop the round early, and the optional
 * callback is told each batch's outcome.
 */
package com.velvafen.liblog.business.upload.send

import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.entity.db.AppLogEntity
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.utils.CollectionUtil
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.base.utils.MathUtil
import com.velvafen.liblog.business.LogManager
import com.velvafen.liblog.business.upload.LogUploadCallBack

internal class ScheduleLogSender(
    private var batchCount: Int,
    private val maxUpload: Int = 10,
    private var actionIdKey: String,
    private var actionDataKey: String,
    private var httpSender: HttpSender,
    private val uploadCallBack: LogUploadCallBack? = null
) {

    /**
     * failedCount counts consecutive network failures. A success resets it to zero, and a failure
     * whose upload model is null or not marked netWorkFailed leaves it unchanged.
     */
    private fun upload(timeMill: Long, times: Int): Boolean {
        var finalTime = timeMill

        var failedCount = 0
        for (i in 0 until times) {
            val appLogList = LogManager.instance.storageController.findAppLogBeforeTime(finalTime, batchCount)
            PrintLog.printDebug { "第 $i 批日志：$appLogList" }

            if (CollectionUtil.isEmpty(appLogList)) {
                continue
            }

            // The next lookup is bounded by the clientUnixTime of the last entry in this batch.
            finalTime = appLogList.last().clientUnixTime

            val data = httpSender.assembleData(appLogList, 1)
            val uploadModel = httpSender.postSync(data)

            if (uploadModel?.isOk == true) {
                // 上报成功，则删除本地日志以及更新上报成功数据，并回调给 controller 处理
                LogManager.instance.storageController.deleteFromAppLog(appLogList)
                PrintLog.printDebug { "第 $i 批日志上报成功：$appLogList" }
                LogManager.instance.storageController.upsertSendSuccessRecord(0, appLogList.size)
                uploadCallBack?.onSuccess(uploadModel, data)
                failedCount = 0
            } else {
                LogManager.exceptionHandling?.handle(
                    "1209010", JsonUtil.toJsonString(JSONObject().apply {
                        put("source", data)
                        put("errorCode", uploadModel?.errorCode)
                        put("errorMsg", uploadModel?.errorMsg)
                        put("times", times)
                        put("index", i)
                    })
                )
                // 上报失败，则遍历更改每一条的上报次数，判断去留
                val needDeleteList = ArrayList<AppLogEntity>()
                val needUpdateList = ArrayList<AppLogEntity>()
                // The pre-increment writes the raised count back into each entity. With the
                // default maxUpload of 10, an entry at uploadCount 9 becomes 10 and is dropped,
                // while one at 3 becomes 4 and is kept for an update.
                appLogList.forEach {
                    if (++it.uploadCount >= maxUpload) {
                        needDeleteList.add(it)
                    } else {
                        needUpdateList.add(it)
                    }
                }

                PrintLog.printDebug { "上报失败：需要删除的log size = ${needDeleteList.size}" }
                if (!CollectionUtil.isEmpty(needDeleteList)) {
                    LogManager.exceptionHandling?.handle("1209011", JsonUtil.toJsonString(needDeleteList))
                    // Entries are saved into diagnosis storage first and only then deleted from
                    // the app log.
                    LogManager.instance.storageController.saveLogIntoDiagnosis(needDeleteList, actionIdKey, actionDataKey)
                    LogManager.instance.storageController.deleteFromAppLog(needDeleteList)
                }

                PrintLog.printDebug { "上报失败：需要更新的log size = ${needUpdateList.size}" }
                if (!CollectionUtil.isEmpty(needUpdateList)) {
                    LogManager.instance.storageController.updateAppLog(needUpdateList)
                }

                // The callback runs after the storage changes for this batch, whether or not the
                // upload model is null.
                uploadCallBack?.onFailed(uploadModel, data)
                uploadModel?.let {
                    if (it.netWorkFailed) {
                        failedCount++
                    }
                }

                PrintLog.printError { "netWorkError = ${uploadModel?.netWorkFailed} failedCount = $failedCount" }
                // 网络失败累计 3 次则停止本轮上报
                if (failedCount == 3) {
                    break
                }
            }

        }
        // Returns true only when fewer than three network failures are pending and there were more
        // batches than that count. For example, times = 2 with two network failures gives
        // failedCount 2 and false, while times = 5 ending in a success gives 0 and true.
        return failedCount < 3 && times > failedCount
    }

    fun startSend(timeMill: Long): Boolean {
        // Both the count and the upload use timeMill + 1 as the bound, so the number of batches
        // matches the range that upload fetches.
        val totalRealTimeLogCount = LogManager.instance.storageController.readAppLogCount(timeMill + 1)
        val logUploadTimes = MathUtil.calculateMultiple(totalRealTimeLogCount, batchCount)

        // With no batches to send, the round counts as successful.
        if (logUploadTimes <= 0) return true

        PrintLog.printDebug { "日志：totalRealTimeLogCount=$totalRealTimeLogCount, logUploadTimes=$logUploadTimes" }

        return upload(timeMill + 1, logUploadTimes)
    }
}
