/*
 * Room queries for config rows keyed by paramName: lookup, insert, update and delete, all
 * suspending except the key listing.
 */
package com.velvafen.config.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.velvafen.config.been.ConfigResult

@Dao
interface ConfigDao {
    /**
     * A null name compares as SQL NULL and deletes nothing.
     */
    @Query("delete from config_table where paramName=:name")
    suspend fun deleteByName(name:String?)

    @Query("delete from config_table where id in (:idList)")
    suspend fun deleteByIds(idList:List<Int>?)

    /**
     * Returns null when no row matches; with duplicate names only one row comes back.
     */
    @Query("select * from config_table where paramName=:name Limit 1")
    suspend fun findByName(name:String?): ConfigResult.ResultBean?

    @Query("select * from config_table where paramName in (:names)")
    suspend fun findByNames(names:List<String>): List<ConfigResult.ResultBean>?

    @Query("select * from config_table")
    suspend fun findAll(): List<ConfigResult.ResultBean>?

    @Query("select paramName from config_table")
    fun findAllKey(): List<String>

    /**
     * Uses Room's default abort strategy, so an existing primary key makes the insert fail, unlike
     * save, which replaces the row.
     */
    @Insert
    suspend fun insertAll(vararg configs: ConfigResult.ResultBean)

    @Insert
    suspend fun saveAll(configs: List<ConfigResult.ResultBean>?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(config: ConfigResult.ResultBean?)

    @Delete
    suspend fun delete(config: ConfigResult.ResultBean?)

    @Query("delete from config_table")
    suspend fun deleteAll()

    /**
     * Rows are matched by primary key; a row not already in the table is left out rather than
     * inserted.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(config: ConfigResult.ResultBean?)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(config: List<ConfigResult.ResultBean>?)

    /**
     * Only changes rows that already exist; an unknown name inserts nothing.
     */
    @Query("update config_table set paramValue=:value where paramName=:name")
    suspend fun updateByName(name:String?,value:String?)
}
