package com.velvafen.mobile.delivery.pojo.offline

/**
 * 队列离线处理存取
 */
open class OfflineUploadEntity
