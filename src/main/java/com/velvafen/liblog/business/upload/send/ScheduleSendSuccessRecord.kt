package com.velvafen.liblog.business.upload.send

import com.velvafen.liblog.base.entity.db.SendSuccessRecord
import com.velvafen.liblog.base.enumerate.LogType
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.utils.CollectionUtil
import com.velvafen.liblog.base.utils.DateUtil
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.base.utils.MathUtil
import com.velvafen.liblog.business.LogManager

class ScheduleSendSuccessRecord(private var batchCount: Int, private var httpSender: HttpSender) {

    fun send(records: List<SendSuccessRecord>) {
        if (CollectionUtil.isEmpty(records)) {
            return
        }
        val batchTimes = MathUtil.calculateMultiple(records.size, batchCount)
        val collectController = LogManager.instance.collectController
        for (i in 0 until batchTimes) {
            val start = i * batchCount
            // Clamp the last slice to the list size. With 25 records and batchCount 10, the slices
            // are [0,10), [10,20) and [20,25).
            val end = if (start + batchCount >= records.size) records.size else start + batchCount
            val sub = records.subList(start, end)
            // Skip an empty slice so nothing is posted for it.
            if (CollectionUtil.isEmpty(sub)) {
                continue
            }
            // Each record becomes its own API log entry, built by checkAndAssembleData, before the
            // batch is serialized as one JSON array.
            val sendSuccessRecordList = sub.asSequence().map {
                val data = JsonUtil.toJsonString(it)
                // 强制转为json类型数据
                collectController.checkAndAssembleData(LogType.TYPE_API, "7700002", JsonUtil.toJsonObj(data), null, null)
            }.toMutableList()
            val string = JsonUtil.toJsonString(sendSuccessRecordList)
            PrintLog.printDebug { "第 $i 批发送与成功记录：$string" }
            val result = httpSender.postSync(string)
            // Stored records are deleted only when the batch succeeds. A null or failed result
            // leaves them in storage for a later run.
            if (result != null && result.isOk) {
                LogManager.instance.storageController.deleteSendSuccessRecord(sub)
                PrintLog.printDebug { "第 $i 批发送与成功记录上报成功：$sub" }
            }
        }
    }


    /**
     * 开始发送成功记录
     */
    fun startSend() {
        val storageController = LogManager.instance.storageController
        // Only records from before today's start are sent. Today's records stay until a later
        // day's run.
        val startTimeOfDay = DateUtil.startTimeOfDay(System.currentTimeMillis())
        //查找发送成功记录
        val record = storageController.findSendSuccessRecordBefore(startTimeOfDay)
        PrintLog.printDebug { "上报和成功记录：record.size = ${record.size}" }
        send(record)
    }

}
