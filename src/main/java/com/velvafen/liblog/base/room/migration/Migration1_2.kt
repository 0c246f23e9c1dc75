package com.velvafen.liblog.base.room.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.velvafen.liblog.base.log.PrintLog

/**
 * 升级数据库 响应监控表
 *
 */
class Migration1_2 : Migration(1, 2) {
    /**
     * The column definitions must match the ResponseMonitorEntity schema Room expects, or version
     * 2 validation fails after migrating.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        PrintLog.printDebug { "数据库升级: V1 -> V2 (添加接口监控表)" }

        // 1. 创建响应监控表 (v1 -> v2 响应监控模块)
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS `response_monitor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `domain` TEXT, `uri` TEXT, `status` TEXT, `cost` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)"
        )

        // Logged only if execSQL did not throw.
        PrintLog.printDebug { "数据库 V1 -> V2 升级成功" }
    }
}
