/*
 * Writes log text to files in the app cache's log_recycle folder and rolls to a new file at a size
 * limit. save queues each chunk on the shared single-thread executor. doSave opens a file lazily,
 * puts the base info text before its first write, and closes the file and calls onFileFull once
 * maxLength characters have been written. A failed write closes the file so the next write opens a
 * fresh one, and destroy drops pending writes and queues a final close.
 */
package com.velvafen.log.recycle.save

import android.content.Context
import com.velvafen.log.recycle.util.DateUtil
import java.io.File
import java.io.FileWriter

class DataSave(
    private val context: Context,
    private var maxLength: Int,//最大分段日志
    private val onFileFull: () -> Unit,
    private val getBaseInfoStr: () -> String,
) {

    private var fileWriter: FileWriter? = null
    private var file: File? = null
    /**
     * Counts the characters written to the current file and is reset to 0 on close.
     */
    private var length = 0

    internal fun close() {
        runInTryCatch({
            fileWriter?.close()
        }, finally = {
            file = null
            fileWriter = null
            length = 0
        })
    }

    /**
     * Checked twice under the lock, and returns true whenever creation was attempted, even after a
     * failure, so the caller adds the header.
     */
    private fun crateNewFileIfNeed(): Boolean {
        if (file == null || fileWriter == null) {
            synchronized(this) {
                if (file == null || fileWriter == null) {
                    runInTryCatch({
                        val recycleDir = File(context.cacheDir, "log_recycle")
                        if (!recycleDir.exists()) {
                            recycleDir.mkdir()
                        }
                        val newFile = File(context.cacheDir, "log_recycle/${DateUtil.formatFileName()}")
                        newFile.createNewFile()
                        fileWriter = FileWriter(newFile)
                        file = newFile
                    }, catch = {
                        close()
                    })
                    return true
                }
            }
        }
        return false
    }

    internal fun doSave(data: String) {
        var newData = data
        synchronized(this) {
            if (crateNewFileIfNeed()) {
                newData = "${getBaseInfoStr()}$newData"
            }
            fileWriter?.write(newData)
            length += newData.length
            fileWriter?.flush()
            // With maxLength 100, writes of 60 and 50 characters reach 110, so the file closes
            // after the second write and the next save starts a new file.
            if (length >= maxLength) {
                val message = "fileFull length = $length"
                this.close()
                onFileFull()
            }
        }
    }

    private fun runInTryCatch(
        block: () -> Unit,
        catch: () -> Unit = {},
        finally: () -> Unit = {}
    ) {
        try {
            block()
        } catch (e: Exception) {
            catch()
        } finally {
            finally()
        }
    }


    fun destroy() {
        synchronized(this) {
            ThreadPoolManager.instance.clearTasks()
            // Queued after clearTasks, so the close runs after any task already executing rather
            // than alongside it.
            ThreadPoolManager.instance.execute(object : DataRunnable("") {
                override fun save(content: String) {
                    close()
                }
            })
        }
    }

    fun getCurrentFile(): String? {
        return file?.name
    }

    fun needSaveToNewFile() {
        synchronized(this) {
            close()
        }
    }

    fun save(data: String?) {
        if (data == null || data.isEmpty()) {
            return
        }
        ThreadPoolManager.instance.execute(object : DataRunnable(data) {
            override fun save(content: String) {
                runInTryCatch({
                    doSave(content)
                }, catch = {
                    needSaveToNewFile()
                })
            }
        })
    }

    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
    }

}
