package com.velvafen.liblog.base.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.velvafen.liblog.base.entity.db.AppLogEntity

@Dao
interface RealTimeLogDao  {
    @Insert
    fun insert(entity: AppLogEntity): Long

    @Insert
    fun insert(entities: Collection<AppLogEntity>): List<Long>

    /**
     * 查询早于某个时间的条件记录
     * @param timeMill 时间
     * @param limit 条数限制
     */
    @Query("select * from app_log where createTime < :timeMill limit :limit")
    fun selectByTime(timeMill: Long, limit: Int): List<AppLogEntity>?

    /**
     * 查询早于某个时间内的日志的条数
     * @param timeMill 时间
     * @return int
     */
    @Query("select count(id) from app_log where createTime < :timeMill")
    fun getTotalCountBefore(timeMill: Long): Int

    /**
     * The uploadCount argument is not bound in the SQL; the stored count always rises by exactly
     * one.
     */
    @Query("update app_log set uploadCount = uploadCount + 1 where logId = :logId")
    fun updateUploadCountByLogId(uploadCount: Int, logId: String): Int

    /**
     * Returns the number of rows removed, zero when logId is unknown.
     */
    @Query("delete from app_log where logId = :logId")
    fun deleteByLogId(logId: String): Int

    @Update
    fun updateUploadCountByEntity(entities: Collection<AppLogEntity>): Int

    @Delete
    fun deleteByEntity(entities: Collection<AppLogEntity>): Int

    /**
     * An empty collection matches nothing and deletes zero rows.
     */
    @Query("delete from app_log where logId in (:logIds)")
    fun deleteByLogIdList(logIds: Collection<String>): Int
}
