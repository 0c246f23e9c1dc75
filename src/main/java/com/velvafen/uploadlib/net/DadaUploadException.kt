/*
 * Defines the upload failure as a Throwable carrying a string code and an optional extra payload,
 * along with shared user-facing messages and code constants. The codes in the 110000 range name
 * compression, file-type, new-signature and size failures. The 120000 range names signature
 * failures and per-backend upload failures, and each backend has both an interface code and a
 * network code.
 */
package com.velvafen.uploadlib.net

/**
 * The message defaults to an empty string but can be passed as null.
 */
class DadaUploadException(
        val code: String,
        message: String? = "",
        val extra: Any? = null) : Throwable(message) {

    /**
     * Shows only the code and message, so toString never reveals extra.
     */
    override fun toString(): String {
        return "UploadException(code=$code, message=$message)"
    }

    companion object {
        const val UPLOAD_SUCCESS_MSG = "上传成功"
        const val ERROR_MSG_UPLOAD = "上传文件失败，请稍后重拾"
        const val ERROR_MSG_UPLOAD_NET = "网络异常，上传文件失败，请稍后重拾"

        const val ERROR_MSG_SIGN = "获取上传签名失败"

        const val COMPRESS_FAIL_ERROR = "110000"
        const val UPLOAD_ERROR = "120000"

        /**
         * api 获取签名失败
         */
        const val UPLOAD_ERROR_SIGN_V2_FAIL = "120001"
        const val UPLOAD_ERROR_SIGN_V3_FAIL = "120002"

        /**
         * Qiniu 上传失败
         */
        const val UPLOAD_ERROR_QINIU_INTERFACE_FAIL = "120003"
        const val UPLOAD_ERROR_QINIU_NETWORK_FAIL = "120004"

        /**
         * JD 上传失败
         */
        const val UPLOAD_ERROR_JD_INTERFACE_FAIL = "120007"
        const val UPLOAD_ERROR_JD_NETWORK_FAIL = "120008"

        /**
         * CHUBAO 上传失败
         */
        const val UPLOAD_ERROR_CHUBAO_INTERFACE_FAIL = "120009"
        const val UPLOAD_ERROR_CHUBAO_NETWORK_FAIL = "120010"

        /**
         * 上传文件格式不正常
         */
        const val ERROR_MSG_NOT_SUPPORT_TYPE = "上传文件格式不正确，请重新拍摄"

        const val UPLOAD_ERROR_GET_FILETYPE_EXCEPTION = "110003"

        /**
         * 获取上传签名失败
         */
        const val UPLOAD_ERROR_NEW_SIGN_V3_FAIL = "110001"
        const val UPLOAD_ERROR_NEW_SIGN_PARAM = "110002"

        /**
         * This is the only negative code; every other code here is a six-digit string.
         */
        const val SDK_INIT_ERROR = "-1"


        const val UPLOAD_FILE_SIZE_TOO_LARGE = "110004"
    }
}
