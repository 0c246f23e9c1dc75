/*
 * Callback that receives the path of a log file to upload.
 */
package com.velvafen.log.recycle.interfaces

interface FileUpload {
    fun onUpload(filePath: String)
}
