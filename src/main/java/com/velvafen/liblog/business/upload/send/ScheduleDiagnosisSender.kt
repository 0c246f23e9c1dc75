/*
 * Uploads stored diagnosis logs in batches. startSend counts the stored entries and derives a
 * number of passes with MathUtil.calculateMultiple. send then repeatedly fetches up to batchCount
 * entries under a moving time bound, posts them as one JSON array, and removes them from storage.
 */
package com.velvafen.liblog.business.upload.send

import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.utils.CollectionUtil
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.base.utils.MathUtil
import com.velvafen.liblog.business.LogManager

internal class ScheduleDiagnosisSender(
    private var batchCount: Int,
    private var httpSender: HttpSender
) {

    /**
     * Each pass narrows finalTime to the earliest clientUnixTime of the batch just fetched. An
     * empty batch skips the pass without moving the bound, and the loop still runs all times
     * passes.
     */
    private fun send(timeMill: Long, times: Int) {
        var finalTime = timeMill

        for (i in 0 until times) {
            val diagnosisLogList = LogManager.instance.storageController.findDiagnosisLogBefore(finalTime, batchCount)
            PrintLog.printDebug { "第 $i 批诊断日志：$diagnosisLogList" }

            if (CollectionUtil.isEmpty(diagnosisLogList)) {
                continue
            }

            // The list is non-empty here, so min() always yields a value and the current-time
            // fallback is not reached.
            finalTime = diagnosisLogList.asSequence().map { it.clientUnixTime }.min() ?: System.currentTimeMillis()

            val data = JsonUtil.toJsonString(diagnosisLogList.map { JsonUtil.toJsonObj(it.jsonData) }.toList())
            val uploadModel = httpSender.postSync(data)

            if (uploadModel != null && uploadModel.isOk) {
                LogManager.instance.storageController.deleteFromDiagnosisLog(diagnosisLogList)
                PrintLog.printDebug { "第 $i 批诊断日志上报成功：$diagnosisLogList" }
            } else {
                // The batch is deleted on failure as well as on success, so a failed diagnosis
                // upload is not retried. Only the exception handler receives the payload.
                LogManager.instance.storageController.deleteFromDiagnosisLog(diagnosisLogList)
                PrintLog.printDebug { "第 $i 批诊断日志上报失败：$diagnosisLogList" }
                LogManager.exceptionHandling?.handle("1209021", data)
            }
        }
    }

    fun startSend() {
        val totalDiagnosisLogCount = LogManager.instance.storageController.readDiagnosisLogCount(System.currentTimeMillis())
        if (totalDiagnosisLogCount <= 0) return
        val diagnosisUploadTimes = MathUtil.calculateMultiple(totalDiagnosisLogCount, batchCount)

        PrintLog.printDebug(msg = "诊断日志：") { "totalDiagnosisLogCount=$totalDiagnosisLogCount, diagnosisUploadTimes=$diagnosisUploadTimes" }

        send(System.currentTimeMillis(), diagnosisUploadTimes)
    }
}
