/*
 * Groups settings for re-uploading failed pictures: an on switch, a failure limit, storage time,
 * and upload thread-pool and queue sizes, each with a default.
 */
package com.velvafen.mobile.delivery.pojo.deliveryfinishrecord

data class ReUploadFailPicConfig(
        val isOpen: Boolean = true,
        val maxAllowFailureCount: Int = 10,
        val maxStorageTime: Int = 24,//最大数据存储时间
        val maxConcurrencySingleTask: Int = 3,
        val uploadTaskCorePoolSize: Int = 2,
        val uploadTaskMaxPoolSize: Int = 4,
        val uploadTaskKeepAliveTime: Long = 60,
        val uploadTaskQueueSize: Int = 20

)
