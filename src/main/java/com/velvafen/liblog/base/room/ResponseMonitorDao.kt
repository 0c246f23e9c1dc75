package com.velvafen.liblog.base.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.velvafen.liblog.base.entity.db.ResponseMonitorEntity

/**
 * Stores response timing records for later upload and cleanup.
 */
@Dao
interface ResponseMonitorDao {
    @Insert
    fun insert(entity: ResponseMonitorEntity): Long

    /**
     * 查询早于某个时间的条件记录
     * @param timeMill 时间
     * @param limit 条数限制
     */
    @Query("select * from response_monitor where createTime < :timeMill limit :limit")
    fun selectByTime(timeMill: Long, limit: Int): List<ResponseMonitorEntity>?

    @Delete
    fun deleteByEntity(entities: Collection<ResponseMonitorEntity>): Int
}
