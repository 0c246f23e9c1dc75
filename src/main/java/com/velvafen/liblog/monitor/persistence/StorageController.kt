/*
 * Persists response-monitor records through a Room DAO and hands them back for upload. Inserts and
 * deletes are queued on one single-thread executor with a bounded queue of 128, so they run in
 * submission order off the caller's thread. Queries run synchronously on the caller's thread. init
 * must run before any other call, because the DAO is set only there.
 */
package com.velvafen.liblog.monitor.persistence

import com.velvafen.liblog.base.entity.db.ResponseMonitorEntity
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.room.LogDatabase
import com.velvafen.liblog.base.room.ResponseMonitorDao
import com.velvafen.liblog.base.thread.CustomDiscardOldestPolicy
import com.velvafen.liblog.business.LogManager
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 插入和删除都在同一个单线程池中执行，所以按提交顺序有序
 */
class StorageController {
    /**
     * Core and maximum size 1 keep writes serialized. Once 128 tasks are waiting, further tasks go
     * to the custom rejection policy built with LogManager.exceptionHandling.
     */
    private val singleThreadPool = ThreadPoolExecutor(
        1,
        1,
        0L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(128),
        CustomDiscardOldestPolicy(LogManager.exceptionHandling)
    )

    private var logDatabase: LogDatabase? = null

    /**
     * Unset until init. Any earlier use throws, and each method's catch turns that into an error
     * log.
     */
    private lateinit var responseMonitorDao: ResponseMonitorDao

    fun init(logDatabase: LogDatabase) {
        this.logDatabase = logDatabase
        responseMonitorDao = logDatabase.ResponseMonitorDao()
    }

    fun saveResponseData(domain: String?, uri: String?, status: String?, tookMs: Long) {
        singleThreadPool.execute {
            try {
                PrintLog.printDebug { "插入接口监控数据 domain: $domain -- uri: $uri -- status: $status -- ms: $tookMs -- createTime=${System.currentTimeMillis()}" }
                // Checked inside the task, after the debug log. For example, tookMs 0 or an empty
                // status drops the record without an insert.
                if (domain.isNullOrEmpty() || uri.isNullOrEmpty() || status.isNullOrEmpty() || tookMs <= 0L) return@execute

                val responseMonitorEntity = ResponseMonitorEntity()
                responseMonitorEntity.domain = domain
                responseMonitorEntity.uri = uri
                responseMonitorEntity.status = status
                responseMonitorEntity.cost = tookMs

                val id = responseMonitorDao.insert(responseMonitorEntity)
                PrintLog.printDebug { if (id < 0) "接口监控数据插入失败" else "接口监控数据插入成功" }
            } catch (e: Exception) {
                PrintLog.printError { "接口监控数据插入失败: message = ${e.message}" }
            }
        }
    }

    /**
     * Unlike insert and delete, this runs on the caller's thread. A null DAO result or any
     * exception yields an empty list.
     */
    fun findResponseMonitorBefore(timeMill: Long, limit: Int): List<ResponseMonitorEntity> {
        return try {
            responseMonitorDao.selectByTime(timeMill, limit) ?: ArrayList()
        } catch (e: Exception) {
            PrintLog.printError { "接口监控数据查询失败: message = ${e.message}" }
            ArrayList()
        }
    }

    fun deleteFromResponseMonitor(entities: List<ResponseMonitorEntity>) {
        singleThreadPool.execute {
            try {
                val resultCode = responseMonitorDao.deleteByEntity(entities)
                // Success means the deleted count equals the list size; deleting 48 of 50 entities
                // logs a failure.
                PrintLog.printDebug { if (resultCode == entities.size) "接口监控数据删除成功" else "接口监控数据删除失败" }
            } catch (e: Exception) {
                PrintLog.printError { "接口监控数据删除失败: message = ${e.message}" }
            }
        }
    }
}
