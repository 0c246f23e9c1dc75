/*
 * Drains stored monitor records in batches of up to 50 and uploads those younger than 20 minutes
 * through the handler. A batch is deleted when none of it is fresh or when the upload reports
 * success; otherwise it stays stored. Each round resets the query bound to the oldest createTime
 * in the batch. The loop ends only when a query returns no rows.
 */
package com.velvafen.liblog.monitor.upload

import com.velvafen.liblog.base.entity.db.ResponseMonitorEntity
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.monitor.MonitorManager
import com.velvafen.liblog.monitor.persistence.StorageController

class MonitorScheduleSender(var responseDataHandler: MonitorManager.ResponseDataHandler) {

    /**
     * 过滤接口监控数据
     */
    private fun filterInvalidData(
        invalidTime: Long,
        responseMonitorList: List<ResponseMonitorEntity>?
    ): MutableList<ResponseMonitorEntity>? {
        PrintLog.printDebug { "过滤接口监控数据 responseMonitorList = $responseMonitorList" }
        // Keeps entries whose age is at most invalidTime; a null input gives null.
        return responseMonitorList?.filter { System.currentTimeMillis() - it.createTime <= invalidTime }?.toMutableList()
    }

    /**
     * The only return is true, reached when a query finds no rows. The handler is called on this
     * same thread.
     */
    fun startSend(): Boolean {
        var queryStartTime = System.currentTimeMillis()
        val storageController: StorageController = MonitorManager.instance.getStorageController()
        while (true) {
            val responseMonitorList = storageController.findResponseMonitorBefore(queryStartTime, 50)
            if (responseMonitorList.isEmpty()) {
                PrintLog.printError("接口监控数据为空，退出循环")
                return true
            }

            // 20 * 60 * 1000 = 1,200,000 ms, so a row created 25 minutes ago (1,500,000 ms) is
            // filtered out.
            val validList = filterInvalidData(20 * 60 * 1000L, responseMonitorList)
            if (validList.isNullOrEmpty()) {
                storageController.deleteFromResponseMonitor(responseMonitorList)
            } else {
                PrintLog.printDebug { "开始发送接口监控数据 responseMonitorList.size = ${responseMonitorList.size}   validList.size = ${validList.size}" }
                PrintLog.printDebug { "开始发送接口监控数据 validList = $validList" }
                when (val responseBody = responseDataHandler.handle(JsonUtil.toJsonString(validList))) {
                    // A null response leaves the batch stored for a later round.
                    null -> {
                        PrintLog.printError("网络出现问题，接口监控数上报失败")
                    }
                    else -> {
                        if (responseBody.isOk) {
                            // Deletes the whole queried batch, stale rows included, not just
                            // validList.
                            storageController.deleteFromResponseMonitor(responseMonitorList)
                            PrintLog.printDebug("接口监控数据上报成功")
                        } else {
                            PrintLog.printError { "接口监控数上报失败 code = ${responseBody.errorCode}  message = ${responseBody.errorMsg}" }
                        }
                    }
                }
            }

            //查询下一批次数据的起始时间修正
            queryStartTime = responseMonitorList.asSequence().map { it.createTime }.minOrNull()
                ?: System.currentTimeMillis()
        }
    }
}
