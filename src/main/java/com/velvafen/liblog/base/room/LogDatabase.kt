package com.velvafen.liblog.base.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.velvafen.liblog.base.entity.db.AppLogEntity
import com.velvafen.liblog.base.entity.db.DiagnosisEntity
import com.velvafen.liblog.base.entity.db.ResponseMonitorEntity
import com.velvafen.liblog.base.entity.db.SendSuccessRecord

/**
 * Raising version requires a matching Migration; the 1 to 2 step adds the response_monitor table.
 */
@Database(entities = [AppLogEntity::class, DiagnosisEntity::class,
    SendSuccessRecord::class, ResponseMonitorEntity::class], version = 2)
abstract class LogDatabase : RoomDatabase() {
    abstract fun realTimeLogDao() : RealTimeLogDao
    abstract fun diagnosisLogDao() : DiagnosisLogDao
    abstract fun sendSuccessRecordDao(): SendSuccessRecordDao
    abstract fun ResponseMonitorDao(): ResponseMonitorDao
    companion object {
        /**
         * Changing this name opens a new, empty database file.
         */
        const val DB_NAME = "dada_lib_log_db"
    }


}
