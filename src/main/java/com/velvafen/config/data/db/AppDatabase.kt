/*
 * Room database holding the single config table of ConfigResult.ResultBean rows, reached through
 * ConfigDao from one process-wide instance.
 */
package com.velvafen.config.data.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.velvafen.config.been.ConfigResult

@Database(entities = [ConfigResult.ResultBean::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun configDao(): ConfigDao

    companion object {
        private const val DATABASE_NAME = "database_config"

        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the database is built, and
         * the second check inside the lock stops two threads from both building it. The context is
         * used only on the first call.
         */
        fun getInstance(context: Context): AppDatabase =
                instance ?: synchronized(this) {
                    instance ?: buildDatabase(context).also { instance = it }
                }

        private fun buildDatabase(context: Context) =
                Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                        .build()
    }
}
