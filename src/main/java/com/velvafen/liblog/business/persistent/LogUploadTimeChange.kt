/*
 * Callback interface that receives a time value in milliseconds through onChange.
 */
package com.velvafen.liblog.business.persistent

interface LogUploadTimeChange {
    fun onChange(timeMil: Long)
}
