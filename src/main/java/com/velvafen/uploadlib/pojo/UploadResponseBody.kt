/*
 * Holds a raw upload reply whose content is a string, parsed on demand into a typed object,
 * together with several error and result fields. The companion factories build fail or ok bodies
 * locally: the failure variants set status to fail and fill the code, the message or both, and
 * success can record the final upload URL.
 */
package com.velvafen.uploadlib.pojo

import android.text.TextUtils
import k.i.k.file.SchemaEncoder
import com.alibaba.fastjson.JSONException

class UploadResponseBody {

    var status: String? = null

    var errorCode: String? = null

    var errorMsg: String? = null

    var content: String? = null

    var error: String? = null

    var code: Int? = null

    var msg: String? = null

    var url: String? = null

    var key: String? = null

    var finalUploadUrl: String? = null


    /**
     * Returns null instead of throwing when parsing throws any Exception, after printing the stack
     * trace; callers must handle null.
     */
    fun <T> contentAsObject(clzz: Class<T>?): T? {
        try {
            return SchemaEncoder.parseObject(content, clzz)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun isOk(): Boolean {
        return OK == status
    }


    /**
     * True for null or empty content, following TextUtils.isEmpty.
     */
    fun theContentIsEmpty(): Boolean {
        return TextUtils.isEmpty(this.content)
    }

    companion object {
        private const val OK = "ok"
        fun failed(code: String?, msg: String?): UploadResponseBody {
            return UploadResponseBody().apply {
                status = "fail"
                errorCode = code
                errorMsg = msg
            }
        }

        fun failedCode(code: String?): UploadResponseBody {
            return UploadResponseBody().apply {
                status = "fail"
                errorCode = code
            }
        }

        fun failedMsg(msg: String?): UploadResponseBody {
            return UploadResponseBody().apply {
                status = "fail"
                errorMsg = msg
            }
        }

        fun success(url: String?): UploadResponseBody {
            return UploadResponseBody().apply {
                // The literal ok equals OK, so isOk returns true for this body.
                status = "ok"
                finalUploadUrl = url
            }
        }

        fun success(): UploadResponseBody {
            return UploadResponseBody().apply { status = OK }
        }
    }
}
