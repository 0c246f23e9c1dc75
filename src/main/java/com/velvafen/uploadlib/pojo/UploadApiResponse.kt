/*
 * Generic API reply wrapper with a string status, typed content, and an error code and message.
 * isOk is true only when status equals the literal ok, so a null status counts as failure.
 */
package com.velvafen.uploadlib.pojo

class UploadApiResponse<T> {

    companion object {
        const val OK = "ok"
        private const val UNKNOWN_ERROR = "unknown_error"

        @JvmStatic
        fun <T> unknownError(e: Throwable): UploadApiResponse<T> {
            val t = UploadApiResponse<T>()
            // Sets status to unknown_error so that isOk returns false; errorCode stays null and
            // the message comes from the Throwable.
            t.status = UNKNOWN_ERROR
            t.errorMsg = e.message
            return t
        }
    }


    var status: String? = null

    var content: T? = null

    var errorCode: String? = null


    var errorMsg: String? = null

    fun isOk(): Boolean {
        return OK == status
    }


    override fun toString(): String {
        return "BaseResult{" +
                "status='" + status + '\''.toString() +
                ", content=" + content +
                ", errorCode='" + errorCode + '\''.toString() +
                ", errorMsg='" + errorMsg + '\''.toString() +
                '}'.toString()
    }
}
