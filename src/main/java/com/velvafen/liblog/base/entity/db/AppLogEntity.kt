/*
 * Log row that adds an upload counter and a last-modified timestamp to the shared base fields.
 */
package com.velvafen.liblog.base.entity.db

import java.text.SimpleDateFormat
import java.util.Locale

class AppLogEntity : BaseEntity() {
    //上传次数
    var uploadCount: Int = 0

    //数据修改时间
    var updateTime: Long = System.currentTimeMillis()

    /**
     * createTime is not stored; it is formatted from clientUnixTime on each call.
     */
    override fun toString(): String {
        return "LogEntity{" +
                "id=" + id +
                ", jsonData=" + jsonData +
                ", logId=" + logId +
                ", uploadCount=" + uploadCount +
                ", clientUnixTime=" + clientUnixTime +
                ", updateTime=" + updateTime +
                ", createTime=" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(clientUnixTime)
    }
}
