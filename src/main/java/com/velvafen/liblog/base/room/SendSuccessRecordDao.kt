package com.velvafen.liblog.base.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.velvafen.liblog.base.entity.db.SendSuccessRecord

@Dao
interface SendSuccessRecordDao {

    @Insert
    fun insert(recordDao: SendSuccessRecord): Long
    @Update
    fun update(sendSuccessRecord: SendSuccessRecord): Int

    /**
     * Returns rows updated; zero means no record for that day exists yet and an insert is needed.
     */
    @Query("update send_success_record set countSend = :send, countSuccess = :success where dayInYear = :day")
    fun updateByDay(send: Int, success: Int, day: String): Int

    /**
     * zeroMill is compared against createTime, so records created before that instant are
     * returned.
     */
    @Query("select * from send_success_record where createTime < :zeroMill")
    fun selectDayBefore(zeroMill: Long): List<SendSuccessRecord>?
    @Delete
    fun delete(records: Collection<SendSuccessRecord>) : Int
    /**
     * Returns null when no row exists; if several rows share the day, only one is returned.
     */
    @Query("select * from send_success_record where dayInYear = :day")
    fun selectByDay(day: String): SendSuccessRecord?

    /**
     * 查询早于某个时间内的日志的条数
     * @param timeMill 时间
     *
     * @return int
     */
    @Query("select count(id) from send_success_record where createTime < :timeMill")
    fun getTotalCountBefore(timeMill: Long): Int
}
