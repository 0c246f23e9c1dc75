/*
 * UploadController gives an implementation to RealTimeLogSender and clears its retry backoff in
 * onSuccess.
 */
package com.velvafen.liblog.business.upload

interface RealTimeSendResult {
    fun onSuccess()
}
