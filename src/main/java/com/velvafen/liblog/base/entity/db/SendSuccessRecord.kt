/*
 * Counters keyed by day and logId; dividing success by send gives the rate, e.g. send 4 and
 * success 3 give 75%.
 */
package com.velvafen.liblog.base.entity.db

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 记录每条日志的上传成功率
 */
class SendSuccessRecord {
    var id: Long? = null
    var day: String = ""//标识哪一天
    var logId: String = ""
    var send: Int = 0 // 为这条日志发送了几次
    var success: Int = 0// 为这条日志发送成功了几次

    //客户端的日志生成的时间戳
    var clientUnixTime: Long = System.currentTimeMillis()

    /**
     * createTime is not stored but formatted from clientUnixTime on each call, as yyyy-MM-dd
     * HH:mm:ss.
     */
    override fun toString(): String {
        return "SendSuccessRecord{" +
                "id=" + id +
                ", day=" + day +
                ", logId=" + logId +
                ", send=" + send +
                ", success=" + success +
                ", clientUnixTime=" + clientUnixTime +
                ", createTime=" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(clientUnixTime)
    }
}
