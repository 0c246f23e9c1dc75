/*
 * Throwable carrying an error code and an optional extra payload; its toString shows only the code
 * and message.
 */
package com.velvafen.mobile.android.utils

class UploadException(val code: String, message: String? = "", val extra: Any? = null) : Throwable(message) {
    override fun toString(): String {

        return "UploadException(code=$code, message=$message)"
    }
}
