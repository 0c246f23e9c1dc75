/*
 * Shared fields for log rows; clientUnixTime defaults to construction time.
 */
package com.velvafen.liblog.base.entity.db

open class BaseEntity {
    var id: Long? = null
    var logId: String = ""

    //客户端的日志生成的时间戳
    var clientUnixTime: Long = System.currentTimeMillis()
    var jsonData: String? = null
}
