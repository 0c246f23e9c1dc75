package app.upload.core

/**
 * An UploadListener that is also told the upload progress in percent.
 */
interface ProgressUploadListener : UploadListener {
    fun onProgress(progress: Int)
}
