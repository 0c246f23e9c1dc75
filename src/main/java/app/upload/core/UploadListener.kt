package app.upload.core

/**
 * Result of one upload: the final url, or an error code and message.
 */
interface UploadListener {
    fun onSuccess(url: String)

    fun onFailure(errorCode: String?, errorMsg: String?)

    /** A failure reported without a code, as for silent uploads. */
    fun onFailure(errorMsg: String) = onFailure("", errorMsg)
}
