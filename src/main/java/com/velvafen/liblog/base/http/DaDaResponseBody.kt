/*
 * Result object for a request: the factories set status to ok or fail and fill the error fields,
 * and callers read isOk instead of comparing strings. A fresh instance starts as failed, so only
 * success() yields isOk true. netWorkFailed lets callers tell network failures apart from other
 * failures.
 */
package com.velvafen.liblog.base.http

/**
 * 响应结构体
 */
class DaDaResponseBody {
    var status: String = FAILED
    var content: String? = null
    var errorMsg: String? = null
    var errorCode: String? = null
    var netWorkFailed: Boolean = false

    /**
     * The comparison is exact, so a status of "OK" or "Ok" counts as not ok.
     */
    val isOk: Boolean
        get() = OK == status


    companion object {
        private const val OK = "ok"
        private const val FAILED = "fail"

        fun success(): DaDaResponseBody {
            val dadaResponseBody = DaDaResponseBody()
            dadaResponseBody.status = OK
            return dadaResponseBody
        }


        /**
         * JvmOverloads also emits a failed(errorMsg) overload for Java callers, with netFailed set
         * to false.
         */
        @JvmStatic
        @JvmOverloads
        fun failed(errorMsg: String?, netFailed: Boolean = false): DaDaResponseBody {
            val dadaResponseBody = DaDaResponseBody()
            dadaResponseBody.status = FAILED
            dadaResponseBody.errorMsg = errorMsg
            dadaResponseBody.netWorkFailed = netFailed
            return dadaResponseBody
        }

        @JvmStatic
        @JvmOverloads
        fun failed(errorCode: String?, errorMsg: String?, netFailed: Boolean = false): DaDaResponseBody {
            val dadaResponseBody = DaDaResponseBody()
            dadaResponseBody.status = FAILED
            dadaResponseBody.errorCode = errorCode
            dadaResponseBody.errorMsg = errorMsg
            dadaResponseBody.netWorkFailed = netFailed
            return dadaResponseBody
        }

        /**
         * This factory has no JvmOverloads, so Java callers must pass netFailed explicitly.
         */
        fun failedCode(errorCode: String?, netFailed: Boolean = false): DaDaResponseBody {
            val dadaResponseBody = DaDaResponseBody()
            dadaResponseBody.status = FAILED
            dadaResponseBody.errorCode = errorCode
            dadaResponseBody.netWorkFailed = netFailed
            return dadaResponseBody
        }
    }
}
