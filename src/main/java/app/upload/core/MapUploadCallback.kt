package app.upload.core

import com.velvafen.uploadlib.net.DadaUploadException

/**
 * The upload SDK's monitor: each step with its log values, and each error as it is raised.
 */
interface MapUploadCallback {
    fun onSuccess(stepId: String, logMap: HashMap<String, Any>?)

    fun onFailure(e: DadaUploadException?)
}
