package com.velvafen.liblog.base.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.velvafen.liblog.base.entity.db.DiagnosisEntity

@Dao
interface DiagnosisLogDao { 
    /**
     * Returns the new row id.
     */
    @Insert
    fun insert(entity: DiagnosisEntity): Long

    @Insert
    fun insert(entities: Collection<DiagnosisEntity>): List<Long>

    /**
     * 查询早于某个时间的条件记录
     * @param timeMill 时间
     * @param limit 条数限制
     */
    @Query("select * from diagnosis where createTime < :timeMill limit :limit")
    fun selectByTime(timeMill: Long, limit: Int): List<DiagnosisEntity>?

    /**
     * 查询早于某个时间内的日志的条数
     * @param timeMill 时间
     * @return int
     */
    @Query("select count(id) from diagnosis where createTime < :timeMill")
    fun getTotalCountBefore(timeMill: Long): Int

    @Update
    fun updateByEntity(entity: DiagnosisEntity)

    /**
     * Matches rows by primary key and returns how many were deleted.
     */
    @Delete
    fun deleteByEntity(entities: Collection<DiagnosisEntity>): Int
}
