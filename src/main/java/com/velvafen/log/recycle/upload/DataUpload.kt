/*
 * Hands log files to the optional FileUpload callback: upload forwards each given path that exists
 * on disk, while uploadCache forwards every file in the cache's log_recycle folder except the one
 * named by currentFile. With a null fileUpload both methods still walk their files but forward
 * nothing.
 */
package com.velvafen.log.recycle.upload

import android.content.Context
import com.velvafen.log.recycle.interfaces.FileUpload
import java.io.File

class DataUpload(private val context: Context, var fileUpload: FileUpload?) {

    fun upload(paths: List<String>) {
        paths.forEach {
            val file = File(it)
            if (file.exists()) {
                fileUpload?.onUpload(it)
            }
        }
    }

    fun uploadCache(currentFile: () -> String?) {
        val logRecycleDir = File(context.cacheDir, "log_recycle")
        if (logRecycleDir.exists() && logRecycleDir.isDirectory) {
            logRecycleDir.listFiles()?.let { files ->
                files.forEach {
                    val logMsg = "uploadCache file:${it.name}  curentFile: ${currentFile()}"
                    // The file currently being written is skipped
                    if (it.name != currentFile()) {
                        fileUpload?.onUpload(it.path)
                    }
                }
            }
        }
    }
}
